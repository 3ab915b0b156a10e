/*
 * Sets up the main workbench window. Before it opens, it fixes the size, title and visible bars,
 * and deletes the platform log file. After it opens, it removes two workbench preference pages and
 * pushes the license and platform flags into the session state provider. The free-version flag is
 * the negation of LicenseState.isLocked, so it is true whenever the key is invalid or the trial
 * has expired. A limited license with no stored end date starts a trial, and two text-navigation
 * contributions are taken off the cool bar.
 */
package com.lormebex;

import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseState;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.errors.StringUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.PalmSyncSettings;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.services.ISourceProviderService;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
  public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    return new ApplicationActionBarAdvisor(configurer);
  }

  /**
   * Runs once before the window is created, so these configurer settings take effect on the first
   * layout.
   */
  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
    configurer.setInitialSize(new Point(800, 600));
    configurer.setShowCoolBar(true);
    configurer.setShowStatusLine(true);
    configurer.setShowMenuBar(true);
    configurer.setTitle("Sorting Thoughts"); //$NON-NLS-1$    
    configurer.setShowPerspectiveBar(false);
    configurer.setShowProgressIndicator(true);
    // Deletes the previous run's log file. Any exception on the way is only logged, so a missing
    // or locked log never stops the window from opening.
    try {
      final File file = Platform.getLogFileLocation().toFile();
      if(file != null) {
        file.delete();
      }
    } catch (Exception ex) {
      LogHelper.error("Can't remove old log file!", ex);
    }
  }

  @Override
  public void postWindowOpen() {
    super.postWindowOpen();

    // disable unwanted preferences
    {
      // Pages are removed by id from the workbench preference manager, so they no longer appear in
      // the Preferences dialog.
      PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
      pm.remove("org.eclipse.ui.preferencePages.Workbench");
      // Remove releases/updates preference page from menu
      pm.remove("org.eclipse.ui.preferencePages.Install");
    }

    // update core compnentes with license status
    {
      // license info
      final LicenseState license = LicenseChecker.getLicenseInfo();
      // access to core
      final ISourceProviderService sris = (ISourceProviderService) 
        Activator.getDefault().getWorkbench().getService(ISourceProviderService.class);
      // core
      final SessionStateProvider core = (SessionStateProvider) sris.getSourceProvider("com.lormebex.mobileSyncEnabled");
      // set mobile sync enabled
      core.setMobileSyncEnabled(PalmSyncSettings.isMobileSyncEnabled());
      // set free version
      core.setFreeVersion(!(license.isLocked()));
      // is windows?
      core.setWindowsVersion(UiHelper.isWindows());
      // start the trial if no expiration date is stored yet
      if(license.getStatus() == LicenseType.SINGLE_LIMITED || license.getStatus() == LicenseType.FAMILY_LIMITED) {
        // Reached only for SINGLE_LIMITED and FAMILY_LIMITED. It reads the trial end date the same
        // way LicenseChecker.isTrialExpired does: first the database setting "aed", then the
        // preference value.
        final SettingDao settingDao = DaoProvider.getSettingDao();
        String sval = null;
        try {
          sval = settingDao.getValue("aed");
        } catch (ThoughtDataException ex) {
          // A database failure is only logged and leaves sval null, which sends the check on to
          // the preference fallback.
          LogHelper.error("DB Error", ex);
        }
        if(sval == null || StringUtils.isEmpty(sval)) {
          sval = PreferenceAccessor.getInstance().getTrialEndDate();
        }
        // When neither store holds a date, startTrial(true) writes now plus 30 days, as epoch
        // milliseconds, to both stores.
        if(sval == null || StringUtils.isEmpty(sval)) {
          LicenseChecker.startTrial(true);
        }
      }
    }

    // remove navigation toolbar buttons
    {
      // Loops over the array returned by getItems. Removing items from the manager inside the loop
      // therefore does not change what is being iterated.
      final ICoolBarManager cbm = getWindowConfigurer().getActionBarConfigurer().getCoolBarManager();
      final IContributionItem[] itemArray = cbm.getItems();
      IContributionItem cit;
      for (int i = 0; i < itemArray.length; i++) {
        cit = itemArray[i];
        // Matches by contribution id only; an item whose getId returns null fails both equals
        // checks and stays.
        if("org.eclipse.ui.edit.text.actionSet.annotationNavigation".equals(cit.getId()) || //$NON-NLS-1$ 
            "org.eclipse.ui.edit.text.actionSet.navigation".equals(cit.getId())) { //$NON-NLS-1$
          cbm.remove(cit);
        }
      }
      // update(true) forces the cool bar to rebuild so the removed items actually disappear from
      // the window.
      cbm.update(true);
    }

  }

}
