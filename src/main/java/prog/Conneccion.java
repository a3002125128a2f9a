package prog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connection to the MariaDB database gestnotes on this machine (schema: gestnotes.sql). It is
 * opened on the first call and reused after that.
 */
public class Conneccion {
    Connection cn;

public Connection laConnection() throws SQLException{
    if(cn==null){
        cn=DriverManager.getConnection("jdbc:mariadb://localhost:3306/gestnotes","gestnotes","gestnotes");
    }
    return cn;
}
}
