/*
 * Handles selections in the filter-search menu. Each selected menu item carries a SearchCriteria,
 * which either resets the tree to its unfiltered state or runs that predefined filter. Filter
 * results are shown sorted by project end date and fully expanded. Unlike the quick-search field,
 * this listener saves no expansion state, and a reset also empties the search text field.
 */
package com.lormebex.ui.search;

import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * Listener for the menu enabling 'filter search'.
 */
public class SearchMenuListener extends AbstractTreeSearch
    implements SelectionListener
{
  /**
   * Key under which each menu item must store its SearchCriteria with setData, so that
   * findSearchType can recognise it.
   */
  public static final String ITEM_NAME_KEY = "itemName";
  
  /**
   * Constructor.
   * 
   * @param p_filterField Text field of the search.
   */
  public SearchMenuListener(final Text p_filterField)
  {
    super(p_filterField, false);
  }
  
  @Override
  public void widgetDefaultSelected(SelectionEvent p_event)
  {
  }
  
  @Override
  public void widgetSelected(SelectionEvent p_event)
  {
    if (p_event != null)
    {
      final TreeViewer treeViewer = getTreeViewer();
      final ThoughtsNavigator navigator = getNavigator();
      // A source that is not a MenuItem, or an item without a SearchCriteria under ITEM_NAME_KEY,
      // yields UNKNOWN_SEARCH. That value goes down the search branch, not the reset branch.
      final SearchCriteria searchCriteria = findSearchType(p_event.getSource());
      List<String> identifiers = new ArrayList<String>();
      
      if (searchCriteria == SearchCriteria.CLEAR_SEARCH)
      {
        resetSearch(navigator, treeViewer);
      }
      else
      {
        identifiers = search(searchCriteria);
      }
      // Only a real filter updates the pane's criteria, the shown results and the sorter; the
      // reset branch has already done its own refresh.
      if (searchCriteria != SearchCriteria.CLEAR_SEARCH)
      {
        navigator.getAllPane().setSearchCriteria(searchCriteria);
        showResults(navigator, identifiers, false);
        treeViewer.setSorter(SorterFactory.getInstance().getSorter( SorterName.PROJECT_END_DATE_SORTER ) );
        treeViewer.refresh();
        treeViewer.expandAll();
      }
    }
  }
  
  /**
   * Reset search, because no filter is chosen.
   * 
   * @param p_navigator Navigator to reset.
   * @param p_treeViewer Tree to reset.
   */
  private void resetSearch(ThoughtsNavigator p_navigator, TreeViewer p_treeViewer)
  {
    if ((p_treeViewer != null) && (p_navigator != null))
    {
      final List<String> resultList = new ArrayList<String>();
      
      showResults(p_navigator, resultList, true);
      // Emptying the text field keeps it in step with the cleared search.
      this.searchText.setText("");
      // If the pane is null, the tree still gets the empty results and a refresh but keeps its
      // current sorter.
      if (p_navigator.getAllPane() != null )
      {
        p_navigator.getAllPane().setSearchCriteria(SearchCriteria.CLEAR_SEARCH);
      
        p_treeViewer.setSorter(p_navigator.getAllPane().getSorter());
      }
      p_treeViewer.refresh();
    }
  }
  
  /**
   * Check which menu entry was selected.
   * 
   * @param p_source Source of the event
   * @return Search type.
   */
  private SearchCriteria findSearchType(Object p_source)
  {
    SearchCriteria searchType = SearchCriteria.UNKNOWN_SEARCH;
    
    if (p_source instanceof MenuItem)
    {
      final MenuItem item = (MenuItem)p_source;
      final Object command = item.getData(ITEM_NAME_KEY);
      
      if( command instanceof SearchCriteria )
      {
        searchType = (SearchCriteria)command;
      }
    }
    return searchType;
  }
  
}
