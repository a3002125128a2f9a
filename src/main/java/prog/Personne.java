/*
 * Runs a search window that shows a single record from tbnote with a computed average. The
 * constructor places every label with absolute positions, and each value label starts as "vide".
 * actionPerformed handles three buttons: recherche matches the typed text against matricule, nom
 * or prenom and shows the first row returned; GESTION switches to the Gestion window; VIDER clears
 * the display by disposing this frame and opening a fresh Personne.
 */
package prog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Personne extends JFrame implements ActionListener {
    /**
     * Hold the most recent statement and result set; the search assigns st from its local pst.
     */
    Statement st;
    ResultSet rst;

      /**
       * Supplies the connection for the search query through laConnection().
       */
      Conneccion cn = new Conneccion();
     JLabel labrech,labtitre,labn1,labn2,labp1,labp2,labm1,labm2,labnot11,labnot12,labnot21,labnot22,labmoy1,labmoy2,appr1,appr2;
     JButton btrecherche,btgestion,btvider;
     JTextField rechf;
public Personne(){
    setTitle("gestnotes_appli");
    setSize(500,500);
    setLocationRelativeTo(null);
    setResizable(false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    
    // With a null layout every component below is positioned only by its setBounds call inside the
    // 500 by 500 frame.
    JPanel pn = new JPanel();
    pn.setLayout(null);
    pn.setBackground(Color.white);
    

    
    labtitre= new JLabel("GRH");
    labtitre.setFont(new Font("SANS-SERIF",Font.BOLD,30));
    labtitre.setBounds(200,10,70,30);
    labtitre.setForeground(Color.magenta);
    labtitre.setBorder(BorderFactory.createTitledBorder(""));
    pn.add(labtitre);
    
    
    labrech= new JLabel("Recherche par matricule,nom ou prénom:");
    labrech.setFont(new Font("Arial",Font.BOLD,15));
    labrech.setBounds(90,40,300,30);
    pn.add(labrech);
    rechf= new JTextField();
    rechf.setBounds(130,80,107,30);
    pn.add(rechf);
    btrecherche= new JButton("recherche");
    
    btrecherche.setBounds(240,80,100,30);
    btrecherche.addActionListener(this);
    pn.add(btrecherche);
    
    labm1 = new JLabel("MATRICULE:");
    labm1.setBounds(20,120,300,30);
    pn.add(labm1);
    // The value labels start as "vide" and receive query results; only rebuilding the window
    // through VIDER sets them back.
    labm2 = new JLabel("vide");
    labm2.setBounds(130,120,300,30);
    labm2.setFont(new Font("Arial",Font.BOLD,15));
    labm2.setForeground(Color.BLUE);
    pn.add(labm2);
    
    labn1 = new JLabel("NOM:");
    labn1.setBounds(20,160,300,30);
    pn.add(labn1);
    labn2 = new JLabel("vide");
    labn2.setBounds(130,160,300,30);
    labn2.setFont(new Font("Arial",Font.BOLD,15));
    labn2.setForeground(Color.BLUE);
    pn.add(labn2);
    
    labp1 = new JLabel("PRENOM:");
    labp1.setBounds(20,200,300,30);
    pn.add(labp1);
    labp2 = new JLabel("vide");
    labp2.setBounds(130,200,300,30);
    labp2.setFont(new Font("Arial",Font.BOLD,15));
    labp2.setForeground(Color.BLUE);
    pn.add(labp2);
    
    labnot11 = new JLabel("NOTE1:");
    labnot11.setBounds(20,240,300,30);
    pn.add(labnot11);
    labnot12 = new JLabel("vide");
    labnot12.setBounds(130,240,300,30);
    labnot12.setFont(new Font("Arial",Font.BOLD,15));
    labnot12.setForeground(Color.BLUE);
    pn.add(labnot12);
    
    labnot21 = new JLabel("NOTE2:");
    labnot21.setBounds(20,280,300,30);
    pn.add(labnot21);
    labnot22 = new JLabel("vide");
    labnot22.setBounds(130,280,300,30);
    labnot22.setFont(new Font("Arial",Font.BOLD,15));
    labnot22.setForeground(Color.BLUE);
    pn.add(labnot22);
   
    
    labmoy1 = new JLabel("MOYENNE:");
    labmoy1.setBounds(20,320,300,30);
    pn.add(labmoy1);
    labmoy2 = new JLabel("vide");
    labmoy2.setBounds(130,320,300,30);
    labmoy2.setFont(new Font("Arial",Font.BOLD,15));
    labmoy2.setForeground(Color.BLUE);
    pn.add(labmoy2);
    
    
    
    btgestion= new JButton("GESTION");
    
    btgestion.setBounds(340,400,100,30);
    btgestion.addActionListener(this);
    pn.add(btgestion);
    btvider = new JButton("VIDER");
    btvider.setBounds(220,400,100,30);
    btvider.addActionListener(this);
    pn.add(btvider);
    
    this.add(pn);
}
    
    public static void main(String [] args){
    Personne pers = new Personne();
    pers.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==btrecherche){
        // moyenne is weighted: 40% note1, 60% note2
        String qry = "select matricule,nom,prenom,note1,note2,note1*0.4+note2*0.6 as moyenne from tbnote where matricule=?"
                +" or nom=? or prenom=?";
        // Example of the computed column: note1 = 10 and note2 = 15 give 10 × 0.4 + 15 × 0.6 = 4 +
        // 9 = 13.
        try{
             PreparedStatement pst=cn.laConnection().prepareStatement(qry);
             // The same text is bound to all three placeholders, so it can match one row by
             // matricule and another by name; the query has no ORDER BY, and only the first row
             // returned is shown.
             pst.setString(1,rechf.getText());
             pst.setString(2,rechf.getText());
             pst.setString(3,rechf.getText());
             st=pst;
             rst =pst.executeQuery();
                 if(rst.next()){
               labm2.setText(rst.getString("matricule"));
               labn2.setText(rst.getString("nom"));
               labp2.setText(rst.getString("prenom"));
               labnot12.setText(rst.getString("note1"));
               labnot22.setText(rst.getString("note2"));
               // moyenne is read as a string, so it is displayed however the database renders the
               // computed value.
               labmoy2.setText(rst.getString("moyenne"));
              
                }
            else{
              JOptionPane.showMessageDialog(this,"Introuvable!",null,JOptionPane.ERROR_MESSAGE);    
            } 
            pst.close();
        }catch(SQLException e1){
            JOptionPane.showMessageDialog(this,"Erreur!",null,JOptionPane.ERROR_MESSAGE);
        }
        }
        
        // Switches to the Gestion window and disposes this one.
        if(e.getSource()==btgestion){
        
          this.dispose();
         Gestion gs = new Gestion();
         gs.setVisible(true);
         
         
         } 
         // Clears the display by disposing this frame and opening a new Personne, whose labels
         // start again as "vide" and whose search field starts empty.
         if(e.getSource()==btvider){
        
          this.dispose();
         Personne ps= new Personne();
         ps.setVisible(true);
         
         
     } 
   
    }
  
    
}
