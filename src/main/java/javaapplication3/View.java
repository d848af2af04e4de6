/*
 * Swing window that counts how often a keyword occurs in two text files. Two Load File buttons
 * share one handler that fills the path fields through a file chooser. Process reads the first
 * file for plain occurrences, and reads the second for the keyword standing alone between tags and
 * wrapped in a tag named after the selected entity type. It writes the three counts into the
 * result labels. All matching is case-insensitive and goes through Str_Count.
 */
package javaapplication3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class View extends javax.swing.JFrame {

    public View() {
        initComponents();
        // Every component sits at fixed coordinates, so the window keeps the size pack() computed.
        setResizable(false);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        label1 = new java.awt.Label();
        label2 = new java.awt.Label();
        label3 = new java.awt.Label();
        label4 = new java.awt.Label();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        file1 = new javax.swing.JTextField();
        file2 = new javax.swing.JTextField();
        gjz = new javax.swing.JTextField();
        lb = new javax.swing.JComboBox<>();
        jButton3 = new javax.swing.JButton();
        jg1 = new javax.swing.JLabel();
        jg2 = new javax.swing.JLabel();
        jg3 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Each AbsoluteConstraints gives x, y, width and height; -1 keeps the component's
        // preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        label1.setText("File1");
        getContentPane().add(label1, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 50, -1, -1));

        label2.setText("File2");
        getContentPane().add(label2, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, -1, -1));

        label3.setText("Key word");
        getContentPane().add(label3, new org.netbeans.lib.awtextra.AbsoluteConstraints(65, 130, -1, -1));

        label4.setText("Named Entity");
        getContentPane().add(label4, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 170, -1, -1));

        jButton1.setText("Load File");
        // Both Load File buttons call the same handler, which uses the event source to decide
        // which path field to fill.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 50, 90, -1));

        jButton2.setText("Load File");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 90, 90, -1));
        getContentPane().add(file1, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 50, 190, -1));
        getContentPane().add(file2, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 90, 190, -1));
        getContentPane().add(gjz, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 130, 190, -1));

        // The chosen text becomes the tag name searched in the second file, lowercased there, so
        // Person matches a person tag.
        lb.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Person", "Organization", "Location" }));
        getContentPane().add(lb, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 170, 190, -1));

        jButton3.setText("Process");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 310, -1, -1));
        getContentPane().add(jg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 220, 310, 18));
        getContentPane().add(jg2, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 240, 250, 18));
        getContentPane().add(jg3, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 260, 310, 18));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        JFileChooser choser = new JFileChooser();
        int option = choser.showOpenDialog(this);

        File file = choser.getSelectedFile();

        // A cancelled dialog (even one where a file was selected before Cancel) and an unreadable
        // file are ignored. In both cases the field keeps its previous text.
        if (option != JFileChooser.APPROVE_OPTION || file == null || !file.canRead()) {
            return;
        }

        // Any source other than jButton1 writes to file2, which covers jButton2.
        if (evt.getSource().equals(jButton1)) {
            file1.setText(file.getPath());
        } else {
            file2.setText(file.getPath());
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        File f1 = new File(file1.getText());
        File f2 = new File(file2.getText());
        // If either path does not name an existing file, nothing is read and the result labels
        // keep their old text.
        if(f1.exists()&&f2.exists()){
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(f1));
                
                int num1 = 0;
                int num2 = 0;
                int num3 = 0;
                while(reader.ready()){
                    // Lowercasing both the line and the keyword makes the count case-insensitive.
                    // Matches are found within single lines only, so a keyword broken across two
                    // lines is not counted.
                    String strline = reader.readLine().toLowerCase();
                    num1 += Str_Count(strline, gjz.getText().toLowerCase());
                }
                jg1.setText(gjz.getText()+" appear: " +num1+"\n\n");
                
                // The first reader is closed before the second file is read into the same variable;
                // the finally block closes the reader that is open last.
                reader.close();
                reader = new BufferedReader(new FileReader(f2));
                String lbs = lb.getSelectedItem().toString();
                System.out.println(lbs);
                while(reader.ready()){
                    String strline = reader.readLine().toLowerCase();
                    // Counts the keyword directly between a closing and an opening angle bracket,
                    // such as the text of any element holding exactly that word.
                    num2+=Str_Count(strline,(">"+gjz.getText()+"<").toLowerCase());
                    // For keyword Paris and type Location this searches for
                    // <location>paris</location>. Such a match also contains >paris<, so it adds
                    // to num2 as well.
                    num3+=Str_Count(strline,("<"+lbs+">"+gjz.getText()+"</"+lbs+">").toLowerCase());
                }
                jg2.setText(gjz.getText()+" appear "+num2+"\n");
                jg3.setText("<"+lbs+">"+gjz.getText()+"</"+lbs+">"+" appear: "+num3+"\n");
            } catch (IOException ex) {
                // A directory, an unreadable file or a failed read is reported instead of dropped.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } finally {
                try {
                    // Runs after either loop or after an exception, so whichever reader was opened
                    // last gets closed.
                    if (reader != null) reader.close();
                } catch (IOException ex) {

                }
            }
        }
    }
    
    /**
     * Counts occurrences of str2 in str1, including overlapping ones. Each search resumes one
     * character after the previous match start rather than after its end. For str1 aaa and str2
     * aa, the first match at 0 sets g to 1, the second at 1 sets g to 2, and the third search
     * fails, returning 2.
     */
    public static int Str_Count(String str1, String str2) {  
        // Echoes every searched line to standard output, followed by a dashed separator.
        System.out.println(str1+"---------------------------");
        int k = 0;  
        int g = 0; 
        int n = 0;
        do { 
           n = str1.indexOf(str2,g);
            if (n != -1) {  
                k++;  
                g = n + 1;  
            }else{
                // Returns as soon as no further match exists. The loop condition only ends the
                // search early when the last match began at the final character.
                return k;
            }
        } while (g < str1.length());  
        return k;  
    }  

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Creating and showing the window inside invokeLater keeps all Swing work on the event
            // dispatch thread.
            public void run() {
                View dialog = new View();   
                dialog.setVisible(true);
            }
        });

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private java.awt.Label label1;
    private java.awt.Label label2;
    private java.awt.Label label3;
    private java.awt.Label label4;
    private javax.swing.JDialog dialog;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JTextField file1;
    private javax.swing.JTextField file2;
    private javax.swing.JTextField gjz;
    /**
     * Holds the entity type names whose selected text is turned into a tag name.
     */
    private javax.swing.JComboBox lb;
    /**
     * Shows the plain keyword count for the first file.
     */
    private javax.swing.JLabel jg1;
    /**
     * Shows the count of the keyword between tags in the second file.
     */
    private javax.swing.JLabel jg2;
    /**
     * Shows the count of the keyword wrapped in the selected type's tag in the second file.
     */
    private javax.swing.JLabel jg3;
    // End of variables declaration//GEN-END:variables
}
