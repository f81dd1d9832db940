/*
 * Builds the installer form: a titled grid with address, user name and password fields prefilled
 * from the settings, above a strip with OK and Cancel buttons. OK reads the fields, has Main open
 * a connection, and checks whether the database already exists; an existing one is dropped only
 * after the user confirms. The database and login are then created, the script is loaded and the
 * config file is filled in, in that order. Success shows a message and exits, while any exception
 * shows its message and leaves the form open for another try.
 */
package cn.torvidex.setup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MainJPanel extends JPanel {
	
	private JPanel jTextPanel = null;
	private JPanel jButtonPanel = null;
	private JButton jOKButton = null;
	private JButton jCancelButton = null;
	private JTextField jAddressTextField = null;
	private JTextField jUserNameTextField = null;
	private JPasswordField jPasswordTextField = null;
	
	private Main main = null;
	
	/**
	 * This is the default constructor
	 */
	public MainJPanel() {
		super();
		try
		{
			// A failure to load the settings is only printed, so main stays null while the form is
			// built.
			main=Main.getInstance();
		}
		catch (SetupException e)
		{
			e.printStackTrace();
		}
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		// frame.pack() in Main sizes the window from the preferred size, so 300 by 160 is the
		// form's starting size.
		setSize(300, 160);
		setPreferredSize(new Dimension(300, 160));
		add(getJTextPanel(), BorderLayout.CENTER);
		add(getJButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jTextPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJTextPanel() {
		if (jTextPanel == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			JLabel jPasswordLabel = new JLabel();
			JLabel jUserNameLabel = new JLabel();
			JLabel jAddressLabel = new JLabel();
			jTextPanel = new JPanel();
			jTextPanel.setLayout(new GridBagLayout());
			jAddressLabel.setText("安装地址：");
			jAddressLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jUserNameLabel.setText("用  户  名：");
			jUserNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPasswordLabel.setText("密        码：");
			jPasswordLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "数据库信息",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.PLAIN, 12), Color.black));
			// Column 0 holds the three labels in rows 0 to 2, and ipady 3 makes each one 3 pixels
			// taller than its text.
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.ipady = 3;
			gridBagConstraints3.insets = new Insets(8, 0, 7, 0);
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.ipady = 3;
			gridBagConstraints4.insets = new Insets(6, 0, 7, 0);
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.ipady = 3;
			gridBagConstraints5.insets = new Insets(6, 0, 7, 0);
			// Column 1 holds the fields: weightx 1 gives them all spare width, fill stretches them
			// across it, and ipadx 226 adds 226 pixels to their width.
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.ipadx = 226;
			gridBagConstraints6.insets = new Insets(8, 0, 6, 0);
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.ipadx = 226;
			gridBagConstraints7.insets = new Insets(6, 0, 6, 0);
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 2;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.ipadx = 226;
			gridBagConstraints8.insets = new Insets(6, 0, 6, 0);
			jTextPanel.add(jAddressLabel, gridBagConstraints3);
			jTextPanel.add(jUserNameLabel, gridBagConstraints4);
			jTextPanel.add(jPasswordLabel, gridBagConstraints5);
			jTextPanel.add(getJAddressTextField(), gridBagConstraints6);
			jTextPanel.add(getJUserNameTextField(), gridBagConstraints7);
			jTextPanel.add(getJPasswordTextField(), gridBagConstraints8);
		}
		return jTextPanel;
	}

	/**
	 * This method initializes jButtonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJButtonPanel() {
		if (jButtonPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			jButtonPanel = new JPanel();
			jButtonPanel.setLayout(new GridBagLayout());
			jButtonPanel.setPreferredSize(new Dimension(300, 30));
			jButtonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// The insets around the two 60-pixel buttons add up to 74+60+13 + 13+60+76 = 296
			// pixels, about the width of the 300-pixel strip, with a 26-pixel gap between the
			// buttons.
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(3, 74, 1, 13);
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.insets = new Insets(3, 13, 1, 76);
			jButtonPanel.add(getJOKButton(), gridBagConstraints1);
			jButtonPanel.add(getJCancelButton(), gridBagConstraints2);
		}
		return jButtonPanel;
	}

	/**
	 * This method initializes jOKButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJOKButton() {
		if (jOKButton == null) {
			jOKButton = new JButton();
			jOKButton.setText("确定");
			jOKButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			jOKButton.setPreferredSize(new Dimension(60, 22));
			jOKButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jOKButton_actionPerformed(e);
				}
			});
		}
		return jOKButton;
	}

	/**
	 * This method initializes jCancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJCancelButton() {
		if (jCancelButton == null) {
			jCancelButton = new JButton();
			jCancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			jCancelButton.setPreferredSize(new Dimension(60, 22));
			jCancelButton.setText("取消");
			jCancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Exits without undoing anything an earlier failed OK already did, such as
					// dropping the database.
					System.exit(0);
				}
			});
		}
		return jCancelButton;
	}

	/**
	 * This method initializes jAddressTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJAddressTextField() {
		if (jAddressTextField == null) {
			jAddressTextField = new JTextField();
			jAddressTextField.setText(main.getDefaultAddress());
		}
		return jAddressTextField;
	}

	/**
	 * This method initializes jUserNameTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJUserNameTextField() {
		if (jUserNameTextField == null) {
			jUserNameTextField = new JTextField();
			jUserNameTextField.setText(main.getDefaultUser());
		}
		return jUserNameTextField;
	}

	/**
	 * This method initializes jPasswordTextField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getJPasswordTextField() {
		if (jPasswordTextField == null) {
			jPasswordTextField = new JPasswordField();
			jPasswordTextField.setText(main.getDefaultPassword());
		}
		return jPasswordTextField;
	}

	/**
	 * jOKButton 事件
	 */
	private void jOKButton_actionPerformed(ActionEvent e)
	{
		String address = jAddressTextField.getText();
		String user = jUserNameTextField.getText();
		// getPassword returns a char array, so it is turned into a String for the JDBC call.
		String pwd = String.valueOf(jPasswordTextField.getPassword());
		
		try
		{
			// Every click reconfigures and opens a fresh connection with what is typed now, so a
			// retry after a wrong password uses the corrected entry.
			main = main.configure(address,user,pwd);
			boolean exist= main.isExistDatabase();
			
			// Only Yes drops and rebuilds the database. Any other answer, including closing the
			// dialog, exits the program.
			if (exist)
			{
				// The prompt shows the configured DATABASE_NAME, the same name that the existence
				// check and the drop use.
				int confirm = JOptionPane.showConfirmDialog(getRootPane(),"服务器中已经存在\n相关数据库"+main.getDatabaseName()+",是否重建?", "确认", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (confirm != JOptionPane.YES_OPTION)
					System.exit(0);
				else
				{
					// The steps run in a fixed order and stop at the first failure, so a failure
					// after the drop leaves the server without that database.
					System.out.println("delete database ....");
					main.deleteDatabase();
					
					System.out.println("create database ....");
					main.createDBAndUser();
					
					System.out.println("initial database ....");
					main.initialDBData();
					
					System.out.println("update config xml ....");
					main.updateConfigXML();
					
					System.out.println("success ....");
				}
			}
			else
			{
				System.out.println("create database ....");
				main.createDBAndUser();
				
				System.out.println("initial database ....");
				main.initialDBData();
				
				System.out.println("update config xml ....");
				main.updateConfigXML();
				
				System.out.println("success ....");
			}
			
			// Reached only when every step returned without throwing.
			JOptionPane.showMessageDialog(getRootPane(), main.getSuccessSetupInfo(), "成功", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		catch (Exception e1)
		{
			// The form stays open, so the user can correct the fields and press OK again, and
			// steps already done are not undone.
			JOptionPane.showMessageDialog(getRootPane(), e1.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
		}
	}
}
