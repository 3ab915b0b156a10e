package com.lormebex;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Re-opens, at start-up, the editors of the thoughts that were open when the application was closed;
 * the editor that was active then is opened last, so that it is the active one again.
 */
public class ApplicationWorkbenchAdvisorClosure implements IRunnableWithProgress {

	private final ApplicationWorkbenchAdvisor advisor;
	private final String[] idList;
	private final ThoughtDao thoughtDao;
	private final long lastOpenId;

	/**
	 * @param advisor advisor whose start-up restores the editors
	 * @param idList ids of the thoughts to open
	 * @param thoughtDao DAO to read the thoughts
	 * @param lastOpenId id of the thought whose editor was active, or -1
	 */
	public ApplicationWorkbenchAdvisorClosure(ApplicationWorkbenchAdvisor advisor, String[] idList,
			ThoughtDao thoughtDao, long lastOpenId) {
		this.advisor = advisor;
		this.idList = idList;
		this.thoughtDao = thoughtDao;
		this.lastOpenId = lastOpenId;
	}

	public void run(IProgressMonitor monitor) {
		if (monitor != null) {
			monitor.beginTask("Opening thoughts", idList.length);
		}
		Thought lastOpen = null;
		for (int i = 0; i < idList.length; i++) {
			String id = idList[i].trim();
			if (id.length() > 0) {
				try {
					Thought thought = thoughtDao.getThought(Long.parseLong(id));
					if (thought != null) {
						if (thought.getId() == lastOpenId) {
							lastOpen = thought;
						} else {
							UiHelper.openThoughtEditor(thought);
						}
					}
				} catch (NumberFormatException e) {
					LogHelper.logError("Can't open last thought " + id, e);
				} catch (ThoughtDataException e) {
					LogHelper.logError("DB Error: Can't open last thought " + id, e);
				}
			}
			if (monitor != null) {
				monitor.worked(1);
			}
		}
		if (lastOpen != null) {
			UiHelper.openThoughtEditor(lastOpen);
		}
		if (monitor != null) {
			monitor.done();
		}
	}
}
