/*
 * Handles the quick-search text field. Pressing Enter runs either a predefined filter or a full
 * text search over thoughts, and the matching identifiers are shown in the navigator tree.
 * Emptying the field, or entering text that isSearchable rejects, restores the unfiltered tree.
 * Before each search the tree's expanded elements and paths are saved in fields, so that
 * clearSearch can put the same expansion back afterwards. On Windows the focus handlers swap the
 * message text Messages.AbstractViewer_7 into an empty, unfocused field and take it out again when
 * the field gains focus.
 */
package com.lormebex.ui.search;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener for the filter text field 'quick search' enabling the search in all thoughts by a
 * predefined filter or a full text search.
 */
public class SearchFieldListener extends AbstractTreeSearch
    implements FocusListener, KeyListener, ModifyListener
{
  /**
   * Leading wildcard characters: isSearchable rejects any criterion that starts with either of
   * them.
   */
  private static final String WILDCARD_MANY = "*";
  private static final String WILDCARD_SINGLE = "?";
  /** Saved expanded nodes of tree viewer, to reset the viewer after stop of searching. */
  private Object[] savedExpandedElements;
  /** Saved expanded tree paths of tree viewer, to reset the viewer after stop of searching. */
  private TreePath[] savedExpandedPaths;
  
  /**
   * Constructor.
   * 
   * @param p_filterField Text field where the search text is entered.
   */
  public SearchFieldListener(final Text p_filterField, boolean p_progressDialogEnabled)
  {
    super(p_filterField, p_progressDialogEnabled);
  }
  
  @Override
  public void keyPressed(KeyEvent e)
  {
    // Nothing
  }
  
  @Override
  public void keyReleased(KeyEvent p_event)
  {
    // Only the Enter key starts a search and every other released key is ignored here; editing
    // that empties the field is handled in modifyText instead.
    if (p_event.keyCode == SWT.CR)
    {
      if (this.searchText != null)
      {
        // Trimming turns an input of only spaces into an empty text, so isSearchable rejects it
        // and the search is cleared.
        final String searchCriteria = this.searchText.getText().trim();
        final ThoughtsNavigator navigator = getNavigator();
        final TreeViewer treeViewer = getTreeViewer();
        final boolean searchable = isSearchable(searchCriteria);
        
        if (searchable)
        {
          // Selecting the whole text lets the user type the next criterion over the old one
          // straight away.
          this.searchText.setSelection(0, this.searchText.getText().length());
          
          if ((treeViewer != null) && (navigator != null))
          {
            try
            {
              // The expansion is captured before the results replace the tree content, because
              // expandAll below overwrites it.
              this.savedExpandedElements = treeViewer.getExpandedElements();
              try
              {
                // If getExpandedTreePaths fails with an AssertionFailedException, the paths are
                // dropped and clearSearch later restores only the expanded elements.
                this.savedExpandedPaths = treeViewer.getExpandedTreePaths();
              }
              catch (AssertionFailedException ex)
              {
                this.savedExpandedPaths = null;
              }
              List<String> identifiers = new ArrayList<String>();
              final SearchCriteria foundSearchType = SearchCriteria
                  .fromText(searchCriteria);
              
              // fromText decides whether the text names a predefined filter; any text it does not
              // recognise (UNKNOWN_SEARCH) goes to the full text search.
              if (foundSearchType != SearchCriteria.UNKNOWN_SEARCH)
              {// Search for one of the predefined tags
                identifiers = search(foundSearchType);
                treeViewer.setSorter(SorterFactory.getInstance().getSorter(
                    SorterName.PROJECT_END_DATE_SORTER));
                navigator.getAllPane().setSearchCriteria(foundSearchType);
              }
              else
              {// Search for a text in the thoughts
                // The full text search returns identifiers grouped by key. mergeResults replaces
                // attachment hits with the thoughts that own them and leaves out thoughts already
                // in the list.
                identifiers = SearchResultFactory.mergeResults(DaoProvider.getThoughtDao().fullTextSearch(searchCriteria));
                // Free-text results keep the sorter currently chosen in the all pane, instead of
                // the end-date sorter used for predefined filters.
                treeViewer.setSorter(navigator.getAllPane().getSorter());
              }
              showResults(navigator, identifiers, false);
              treeViewer.refresh();
              // Expanding every node makes all matches visible, whatever the saved expansion was.
              treeViewer.expandAll();
            }
            catch (ThoughtDataException ex)
            {
              // A failing query is only logged; the tree keeps its current content, although the
              // expansion has already been saved.
              LogHelper.logError("Error: Can't search in thoughts!", ex);
            }
          }
        }
        else
        {
          // Example: "*note" and "?x" start with a wildcard and "" is empty, so each of them
          // resets the tree here.
          clearSearch();
        }
      }
    }
  }
  
  @Override
  public void modifyText(ModifyEvent p_event)
  {
    // Emptying the field by hand resets the tree at once, without pressing Enter.
    if ((this.searchText != null) && (this.searchText.getText().length() == 0))
    {
      clearSearch();
    }
  }
  
  @Override
  public void focusGained(final FocusEvent p_event)
  {
    // On Windows the field shows Messages.AbstractViewer_7 while it is empty; gaining focus
    // removes that text, so the user types into an empty field.
    if( UiHelper.isWindows() )
    {
      if (this.searchText.getText().equals(Messages.AbstractViewer_7))
      {
        this.searchText.setText("");
      }
    }
  }
  
  @Override
  public void focusLost(final FocusEvent p_event)
  {
    if( UiHelper.isWindows() )
    {
      // The message text is put back only when the user left the field empty, so a typed criterion
      // is kept.
      if (this.searchText.getText().equals(""))
      {
        this.searchText.setText(Messages.AbstractViewer_7);
      }
    }
  }
  
  /**
   * Check if the search in database is possible.
   * 
   * @param p_searchCriteria Search criteria entered by user.
   * @return Possible or not.
   */
  private boolean isSearchable(final String p_searchCriteria)
  {
    boolean searchable = false;
    
    // Returns true only for a non-null, non-empty text whose first character is neither "*" nor
    // "?". A wildcard later in the text, as in "ab*", is allowed.
    if ((p_searchCriteria != null) && (p_searchCriteria.length() > 0)
        && (!p_searchCriteria.startsWith(WILDCARD_MANY))
        && (!p_searchCriteria.startsWith(WILDCARD_SINGLE)))
    {
      searchable = true;
    }
    
    return searchable;
  }
  
  /** Clear the tree-viewer from search results. */
  private void clearSearch()
  {
    final ThoughtsNavigator navigator = getNavigator();
    final TreeViewer treeViewer = getTreeViewer();
    
    if ((treeViewer != null) && (navigator != null))
    {
      final List<String> identifiers = new ArrayList<String>();
      
      // An empty identifier list passed together with the true flag is how showResults is asked to
      // drop the search results.
      showResults(navigator, identifiers, true);
      navigator.getAllPane().setSearchCriteria(SearchCriteria.CLEAR_SEARCH);
      if (navigator.getAllPane() != null)
      {
        treeViewer.setSorter(navigator.getAllPane().getSorter());
      }
      treeViewer.refresh();
      
      // The saved arrays are not reset after use, so each later clear restores the same state
      // again.
      if (this.savedExpandedElements != null)
      {
        treeViewer.setExpandedElements(this.savedExpandedElements);
      }
      if (this.savedExpandedPaths != null)
      {
        treeViewer.setExpandedTreePaths(this.savedExpandedPaths);
      }
    }
  }
}
