/*
 * Runs a Swing window for keeping the rows of table tbnote, with an entry form on the left and a
 * table of every row on the right. The constructor lays out the components, builds the table model
 * and loads all rows once. actionPerformed dispatches on the event source: insert, delete, look up
 * into the form, reload, or switch to the Personne window. Each database action prepares a
 * statement through con.laConnection(), asks for confirmation before a write, reports the outcome
 * in a dialog and closes the statement. After an insert or delete the table shows the change only
 * once the window is reloaded with Actualiser.
 */
package prog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Gestion extends JFrame implements ActionListener{
     /**
      * st and rst hold the most recent statement and result set; the handlers assign st from their
      * local pst but close it through pst.
      */
     Statement st;
     /**
      * Supplies the connection behind every query in this window through laConnection().
      */
     Conneccion con = new Conneccion();
     ResultSet rst;
    JTable tb;
    JScrollPane js;
    JLabel labmatri,labnote1,labnote2,lab4,labnom,labprn;
    JTextField jtfmatri,jtfnote1,jtfnote2,jtf4,jtfnom,jtfprn;
    JButton boutinserer,boutsupprimer,boutrech,boutactualiser,boutresultat,boutrs;
    
    
    
/**
 * Builds the layout with absolute positions, then fills the table with every row of tbnote. An
 * SQLException while loading says "Erreur!", and the window opens with an empty table.
 */
public Gestion(){
    setTitle("gestnotes_appli");
    setSize(900,500);
    setLocationRelativeTo(null);
    setResizable(false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
// A null layout places each child only through setBounds: jp2 takes the left 300 pixels for the
// form and jp3 the remaining 600, which together fill the 900-pixel frame.
JPanel jp1 = new JPanel();
jp1.setLayout(null);

      JPanel jp2 = new JPanel();
      jp2.setLayout(null);
      jp2.setBounds(0,0,300,500);
      jp2.setBackground(Color.magenta);
      jp1.add(jp2);
      
         
   JPanel jp3 = new JPanel();
   jp3.setLayout(null);
   jp3.setBounds(300,0,600,500);
   jp3.setBackground(Color.magenta);
   jp1.add(jp3);
   add(jp1);

      labmatri = new JLabel("Matricule");
      labmatri.setBounds(20,50,60,30);
      jp2.add(labmatri);
      jtfmatri= new JTextField();
      jtfmatri.setBounds(80,50,60,30);
      jp2.add(jtfmatri);
      
      labnom = new JLabel("Nom");
      labnom.setBounds(20,90,60,30);
      jp2.add(labnom);
      jtfnom= new JTextField();
      jtfnom.setBounds(80,90,100,30);
      jp2.add(jtfnom);
      
      labprn = new JLabel("Prenom");
      labprn.setBounds(20,130,60,30);
      jp2.add(labprn);
      jtfprn= new JTextField();
      jtfprn.setBounds(80,130,100,30);
      jp2.add(jtfprn);
    
      
      
      labnote1 = new JLabel("Note1");
      labnote1.setBounds(30,170,60,30);
      jp2.add(labnote1);
      jtfnote1= new JTextField();
      jtfnote1.setBounds(80,170,100,30);
      jp2.add(jtfnote1);
      
      labnote2 = new JLabel("Note2");
      labnote2.setBounds(30,210,60,30);
      jp2.add(labnote2);
      jtfnote2= new JTextField();
      jtfnote2.setBounds(80,210,100,30);
      jp2.add(jtfnote2);
      
      boutinserer = new JButton("Insérer");
      boutinserer.setBounds(170,330,80,30);
      boutinserer.addActionListener(this);
      jp2.add(boutinserer);
      boutsupprimer = new JButton("Supprimer");
      boutsupprimer.setBounds(50,330,100,30);
      boutsupprimer.addActionListener(this);
      jp2.add(boutsupprimer);
      
      boutactualiser = new JButton("Actualiser");
      boutactualiser.setBounds(50,370,100,30);
      boutactualiser.addActionListener(this);
      jp2.add(boutactualiser);
     
      boutrech = new JButton("Rech");
      boutrech.setBounds(150,50,70,30);
      boutrech.addActionListener(this);
      jp2.add(boutrech);
      
      boutresultat = new JButton("Résultat");
      boutresultat.setBounds(170,370,100,30);
      boutresultat.addActionListener(this);
      jp2.add(boutresultat);
     
      
      
  // Rows added to df later appear in the table because tb.setModel(df) attaches this same model
  // before the load loop runs.
  DefaultTableModel df = new DefaultTableModel();
  
  // init must run first, because js stays null until init creates it and jp3.add(js) needs it.
  init();
  jp3.add(js);
  
  
  df.addColumn("Matricule");
  df.addColumn("Nom");
  df.addColumn("Prénom");
  df.addColumn("Note1");
  df.addColumn("Note2");
  
  
  tb.setModel(df);
 
  // Columns are read by name, so the order of columns in tbnote does not matter here, and every
  // value, notes included, is shown as a string.
  String qry = "select * from tbnote";
  
  try{
      st=con.laConnection().createStatement();
      rst=st.executeQuery(qry);
      
      while(rst.next()){
          
          
          df.addRow(new Object[]{rst.getString("matricule"),rst.getString("nom"),rst.getString("prenom"),
                rst.getString("note1"),rst.getString("note2")});
                  
          
      }
      st.close();
  }catch(SQLException e){
      JOptionPane.showMessageDialog(this,"Erreur!",null,JOptionPane.ERROR_MESSAGE);
  }
 
  
  
}

  
/**
 * Creates the table and its scroll pane; the pane is 583 pixels wide so it fits inside the
 * 600-pixel jp3.
 */
private void init(){
    tb = new JTable();
    js = new JScrollPane();
    js.setBounds(0,0,583,500);
    js.setViewportView(tb);
    
}
   /**
    * Opens the management window directly.
    */
   public static void main(String[] args){
       
    Gestion ges = new Gestion();
    ges.setVisible(true);
}

    @Override
    public void actionPerformed(ActionEvent e) {
     // The handlers are separate if blocks, and an event source matches at most one button, so
     // each click runs a single branch.
     if(e.getSource()==boutinserer){
        
         String matricule= jtfmatri.getText();
         String nom= jtfnom.getText();
         String prenom= jtfprn.getText();
         String note1= jtfnote1.getText();
         String note2= jtfnote2.getText();
         
        
          // Positional values require tbnote to have exactly five columns in the order matricule,
          // nom, prenom, note1, note2; fields left blank are bound as empty strings, not null.
          String qry ="insert into tbnote values(?,?,?,?,?)";
          
         try{
         PreparedStatement pst=con.laConnection().prepareStatement(qry);
         pst.setString(1,matricule);
         pst.setString(2,nom);
         pst.setString(3,prenom);
         pst.setString(4,note1);
         pst.setString(5,note2);
         st=pst;
         // The dialog returns OK_OPTION only for OK. Cancel or closing the dialog leaves the
         // statement prepared but never executed.
         if(JOptionPane.showConfirmDialog(this, "voulez vous insérer? ", null,JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
         pst.executeUpdate();
         JOptionPane.showMessageDialog(this,"Insertion reussie!",null,JOptionPane.INFORMATION_MESSAGE);
         
         }
         pst.close();
         
         }catch(SQLException ex){ 
             JOptionPane.showMessageDialog(this,"Erreur!",null,JOptionPane.ERROR_MESSAGE);
         }
           
     }
     // Only the Matricule field selects the row to delete; the other fields are ignored.
     if(e.getSource()==boutsupprimer){
         String qry="delete from tbnote where matricule=?";
         
         try{
         PreparedStatement pst=con.laConnection().prepareStatement(qry);
         pst.setString(1,jtfmatri.getText());
         st=pst;
         if(JOptionPane.showConfirmDialog(this, "voulez vous Supprimer? ", null,JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
         // executeUpdate returns the number of rows removed, so 0 means no row had that matricule.
         if(pst.executeUpdate()==0){
             JOptionPane.showMessageDialog(this,"Introuvable!",null,JOptionPane.ERROR_MESSAGE);
         }
         else{
         JOptionPane.showMessageDialog(this,"Suppréssion reussie!",null,JOptionPane.INFORMATION_MESSAGE);
         }
         
         }
         pst.close();
         
         }catch(SQLException ex){ 
             JOptionPane.showMessageDialog(this,"Erreur!",null,JOptionPane.ERROR_MESSAGE);
         }
     }
     // Looks up by matricule only and fills the form from the first matching row. An SQLException
     // says "Erreur!" and leaves the form unchanged.
     if(e.getSource()==boutrech){
         String qry="select * from tbnote where matricule=?";
         try{
         PreparedStatement pst=con.laConnection().prepareStatement(qry);
         pst.setString(1,jtfmatri.getText());
         st=pst;
         rst= pst.executeQuery();
         // Without a match the other fields keep whatever text they already held.
         if(rst.next()){
            
             jtfnom.setText(rst.getString("nom"));
             jtfprn.setText(rst.getString("prenom"));
             jtfnote1.setText(rst.getString("note1"));
            jtfnote2.setText(rst.getString("note2"));
         }
         else{
             JOptionPane.showMessageDialog(this,"Introuvable!",null,JOptionPane.ERROR_MESSAGE);
         }
         pst.close();
         }catch(SQLException e1){
             JOptionPane.showMessageDialog(this,"Erreur!",null,JOptionPane.ERROR_MESSAGE);
         }
     }
      
     // Reloads by disposing this frame and building a new Gestion, whose constructor queries
     // tbnote again; any text typed in the form is lost.
     if(e.getSource()==boutactualiser){
        
          
         this.dispose();
         Gestion gs = new Gestion();
         gs.setVisible(true);
         
         
     } 
           
         // Switches to the Personne window and disposes this one.
         if(e.getSource()==boutresultat){
        
          this.dispose();
         Personne ps= new Personne();
         ps.setVisible(true);
         
         
     } 
     }
  }
