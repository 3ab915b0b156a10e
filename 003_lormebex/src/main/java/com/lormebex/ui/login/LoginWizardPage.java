/*
 * Sign-in page with a read-only safe chooser, username and password fields, and an optional random
 * quote. The two change listeners set usernameEntered and passwordEntered, and isPageComplete
 * combines them, so Finish is enabled only while both fields hold text. Preferences decide whether
 * the last username and safe are prefilled and whether the quote appears. LoginWizard reads the
 * results through getUsername, getPassword and getSafeName.
 */
package com.lormebex.ui.login;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.ResourceBundleHelper;
import com.lormebex.data.database.util.DatabaseHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LoginWizardPage extends WizardPage {
	public static final String SIGN_IN_PAGE_NAME = "Sign In Page"; //$NON-NLS-1$
	public static final String TITLE = Messages.LoginWizardPage_0; 
	public static final String DESCRIPTION = Messages.LoginWizardPage_1; 
	
	/**
	 * Package-visible so the change listeners can compare event.widget against these fields and
	 * read their text.
	 */
	Text usernameText;
	Text passwordText;
	private Combo safeCombo;
	
	/**
	 * Both flags start false and are maintained by UsernameChangeListener and
	 * PasswordChangeListener; isPageComplete reports true only when both are true.
	 */
	boolean usernameEntered = false;
	boolean passwordEntered = false;
	
	public LoginWizardPage(final String pageName, final String title, final ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}
	
	protected LoginWizardPage(final String pageName) {
		super(pageName);		
	}
	
	@Override
	public boolean isPageComplete() 
	{
		if(usernameEntered && passwordEntered)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void createControl(final Composite parent) 
	{
		final Composite mainComposite = new Composite(parent, SWT.NONE);
		
		// Two columns: each row has a label in the first column and its input in the second.
		final GridLayout layout = new GridLayout(2, false);
		layout.marginRight = 10;
		layout.marginLeft = 10;
		mainComposite.setLayout(layout);
		
		// Shared by the combo and both text fields so that every input stretches across the second
		// column.
		final GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;        
        data.horizontalSpan = 1;
        data.horizontalIndent = 2;
        
        final Label safeLabel = new Label(mainComposite, SWT.NONE);
        safeLabel.setText(Messages.LoginWizardPage_2);
        safeLabel.setLayoutData(new GridData());
        
        // Fill SafeCombo
        safeCombo = new Combo(mainComposite, SWT.READ_ONLY | SWT.BORDER | SWT.DROP_DOWN);
        fillSafeCombo(safeCombo);
        safeCombo.setLayoutData(data);
		
        // Username
        final Label usernameLabel = new Label(mainComposite, SWT.NONE);
		usernameLabel.setText(Messages.LoginWizardPage_3);
		usernameLabel.setLayoutData(new GridData());
		
		usernameText = new Text(mainComposite, SWT.LEFT|SWT.BORDER|SWT.SINGLE);
		// The listener is attached before setText, so a prefilled username fires Modify and
		// already counts as entered.
		usernameText.addListener(SWT.Modify, new UsernameChangeListener(this));
		usernameText.setLayoutData(data);
		String username = ""; //$NON-NLS-1$
		if(PreferenceAccessor.getInstance().isRememberLogin())
		{
			username = PreferenceAccessor.getInstance().getDefaultUsername();
		}
		usernameText.setText(username);
		
		// Password
		final Label passwordLabel = new Label(mainComposite, SWT.NONE);
		passwordLabel.setText(Messages.LoginWizardPage_4);
		passwordLabel.setLayoutData(new GridData());
		
		passwordText = new Text(mainComposite, SWT.LEFT|SWT.BORDER|SWT.SINGLE|SWT.PASSWORD);
		passwordText.addListener(SWT.Modify, new PasswordChangeListener(this));
		passwordText.setLayoutData(data);
		
		// Focus goes to the first empty field: the username if nothing was remembered, otherwise
		// the password.
		if (username.length() == 0)
		{
			usernameText.setFocus();
		}
		else
		{
			passwordText.setFocus();
		}
		
		// LoginWizardDialog grows the shell by 60 px under the same preference so this group fits.
		if(PreferenceAccessor.getInstance().isQuoteEnabled())
		{
			createQuoteGroup(mainComposite);	
		}
								
		setControl(mainComposite);
	}
	
	private void createQuoteGroup(Composite parent)
	{
		// Spans both columns beneath the input rows and takes up any spare space.
		final GridData data2 = new GridData(GridData.FILL_BOTH);
        data2.verticalIndent = 15;
        data2.grabExcessHorizontalSpace = true;
        data2.grabExcessVerticalSpace = true;
        data2.horizontalSpan = 2;
        data2.verticalSpan = 2;
        data2.horizontalIndent = 3;
        Group group  = new Group(parent, SWT.SHADOW_IN);
        group.setLayout(new GridLayout(1, true));
        group.setLayoutData(data2);
        // SWT.WRAP lets long quotes break across lines within the width of the group.
        Label l = new Label(group, SWT.WRAP);
        final GridData data = new GridData(GridData.FILL_BOTH);
        data.verticalIndent = 3;        
        data.horizontalIndent = 3;
        l.setLayoutData(data);
       
	    l.setText(pickQuote());
	    
	    l.pack();
	    group.pack();
	}
	
	/**
	 * Picks a random quote from the quote resource bundle.
	 */
	private String pickQuote()
	{
		String result = ""; //$NON-NLS-1$
		
		Locale locale = Locale.getDefault();
				
		// Starts with the US bundle and switches to the GERMANY bundle only when the default
		// locale's language is German, so every other language gets the US quotes.
		ResourceBundle sprueche = ResourceBundle.getBundle("com.lormebex.sprueche", Locale.US); //$NON-NLS-1$
		if(locale.getLanguage().equals(Locale.GERMAN.getLanguage())){
			sprueche = ResourceBundle.getBundle("com.lormebex.sprueche", Locale.GERMANY); //$NON-NLS-1$
		}		
		sprueche = ResourceBundleHelper.wrap(sprueche); 
		
		if (sprueche != null)
		{
			// The number of keys sets the range, with keys expected to be the numbers 1 to n.
			Collection<String> col =  Collections.list(sprueche.getKeys());
		
			Random rnd = new Random();
			// nextInt(n+1) yields 0..n and 0 is raised to 1, so the key falls in 1..n; with 5
			// keys, the draws 0 and 1 both pick key 1.
			int rannumber = rnd.nextInt(col.size()+1);
			if (rannumber == 0) rannumber++;
			
			String quote = ""; //$NON-NLS-1$
			try
			{
				// If the numbered key is missing, the catch falls back to key "1".
				quote = sprueche.getString(String.valueOf(rannumber));
			} 
			catch (MissingResourceException e) 
			{
				// Protect from bad data in resource bundles (must not be)
				quote = sprueche.getString("1"); //$NON-NLS-1$				
			}
			
		    result = quote;
		}
		
		return result;
	}
	
	private void fillSafeCombo(Combo safeCombo)
	{
		// Items are added in list order, so each item index matches the safe's position in this
		// list.
		final List <ThoughtSafe> safes = DatabaseHelper.getSafes();
		String defaultSafe = null;
		if(PreferenceAccessor.getInstance().isRememberLogin())
		{
			defaultSafe = PreferenceAccessor.getInstance().getDefaultSafeId();
		}
		int i = 0;
		// Stays 0, the first safe, when login is not remembered or when no safe id matches.
		int defaultIndex = 0;
		for(ThoughtSafe s : safes)
		{
			safeCombo.add(s.getName(), i);
			// When defaultSafe is null, equals returns false for every safe.
			if(s.getId().equals(defaultSafe))
			{
				defaultIndex = i;
			}
			i++;
		}
		safeCombo.select(defaultIndex);
	}
	
	/**
	 * @return username
	 */
	public String getUsername() 
	{
		// Null before createControl has built the widgets; the other getters behave the same way.
		if (usernameText != null)
		{
			return usernameText.getText();
		} 
		else 
		{
			return null;
		}
	}
	
	/**
	 * @return password
	 */
	public String getPassword() 
	{
		if (passwordText != null)
		{
			return passwordText.getText();
		} 
		else 
		{
			return null;
		}
	}
	
	/**
	 * @return safe name
	 */
	public String getSafeName() 
	{		
		if (safeCombo != null)
		{
			// Returns the displayed name of the selected item, not the safe id; LoginWizard
			// resolves the safe from this name.
			return safeCombo.getItem(safeCombo.getSelectionIndex());
		} 
		else 
		{
			return null;
		}
	}	
}
