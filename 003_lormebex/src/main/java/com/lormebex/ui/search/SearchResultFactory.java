/*
 * Turns a SearchCriteria into a SearchResult, pairing the criterion's label with the string
 * identifiers of the matching thoughts. buildSearchResult maps each criterion to one loader. Each
 * loader runs one thought DAO query, converts the returned identifiers to strings, stores them
 * under the key "THOUGHT" and passes the map through mergeResults. mergeResults is public because
 * full text search results, which may hold attachment identifiers under "ATTACHMENT", go through
 * it as well. A ThoughtDataException in a loader is logged and gives an empty list rather than
 * reaching the caller.
 */
package com.lormebex.ui.search;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtIdentifier;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.actions.DaoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Create a (filled) search result for a given search criteria.
 */
public final class SearchResultFactory
{
  /**
   * Private constructor: the class offers only static methods.
   */
  private SearchResultFactory()
  {
  }
  
  /**
   * Build results for a search.
   * 
   * @param p_criteria Type of search.
   * @return Filled result.
   */
  public static final SearchResult buildSearchResult(final SearchCriteria p_criteria)
  {
    // These defaults are returned unchanged for CLEAR_SEARCH, UNKNOWN_SEARCH and any constant not
    // handled below: an empty list and an empty filter name.
    List<String> results = new ArrayList<String>();
    String filterName = "";

    // p_criteria must not be null, because switching on a null enum throws a NullPointerException.
    switch (p_criteria)
    {
      // The three type filters read whole thought types through loadThoughtsByType. In every case
      // the label comes from the same constant the case handles.
      case PROJECTS:
      {
        filterName = SearchCriteria.PROJECTS.getLabel();
        results = loadThoughtsByType(ThoughtType.PROJECT);
        break;
      }
      case TASKS:
      {
        filterName = SearchCriteria.TASKS.getLabel();
        results = loadThoughtsByType(ThoughtType.TASK);
        break;
      }
      case EVENTS:
      {
        filterName = SearchCriteria.EVENTS.getLabel();
        results = loadThoughtsByType(ThoughtType.EVENT);
        break;
      }
      // OPEN_PROJECTS and MY_NEXT_TASKS use dedicated DAO queries that take no category or state.
      case OPEN_PROJECTS:
      {
        filterName = SearchCriteria.OPEN_PROJECTS.getLabel();
        results = loadOpenProjects();
        break;
      }
      case MY_NEXT_TASKS:
      {
        filterName = SearchCriteria.MY_NEXT_TASKS.getLabel();
        results = loadOpenTasks();
        break;
      }
      // Category mapping used in every category case: OFFICE maps to ProjectCategory.BUSINESS,
      // PRIVATE to ProjectCategory.PRIVATE and OTHER to ProjectCategory.UNKNOWN.
      case OFFICE_PROJECTS:
      {
        filterName = SearchCriteria.OFFICE_PROJECTS.getLabel();
        results = loadProjectsByCategory(ProjectCategory.BUSINESS);
        break;
      }
      case PRIVATE_PROJECTS:
      {
        filterName = SearchCriteria.PRIVATE_PROJECTS.getLabel();
        results = loadProjectsByCategory(ProjectCategory.PRIVATE);
        break;
      }
      case OTHER_PROJECTS:
      {
        filterName = SearchCriteria.OTHER_PROJECTS.getLabel();
        results = loadProjectsByCategory(ProjectCategory.UNKNOWN);
        break;
      }
      case OFFICE_TASKS:
      {
        filterName = SearchCriteria.OFFICE_TASKS.getLabel();
        results = loadTasksByCategory(ProjectCategory.BUSINESS);
        break;
      }
      case PRIVATE_TASKS:
      {
        filterName = SearchCriteria.PRIVATE_TASKS.getLabel();
        results = loadTasksByCategory(ProjectCategory.PRIVATE);
        break;
      }
      case OTHER_TASKS:
      {
        filterName = SearchCriteria.OTHER_TASKS.getLabel();
        results = loadTasksByCategory(ProjectCategory.UNKNOWN);
        break;
      }
      // The NEXT_ filters keep the same category mapping but use the next-tasks query instead of
      // all tasks of a category.
      case NEXT_OFFICE_TASKS:
      {
        filterName = SearchCriteria.NEXT_OFFICE_TASKS.getLabel();
        results = loadNextTasksByCategory(ProjectCategory.BUSINESS);
        break;
      }
      case NEXT_PRIVATE_TASKS:
      {
        filterName = SearchCriteria.NEXT_PRIVATE_TASKS.getLabel();
        results = loadNextTasksByCategory(ProjectCategory.PRIVATE);
        break;
      }
      case NEXT_OTHER_TASKS:
      {
        filterName = SearchCriteria.NEXT_OTHER_TASKS.getLabel();
        results = loadNextTasksByCategory(ProjectCategory.UNKNOWN);
        break;
      }
      // Category plus state filters: CLOSED maps to ProjectState.CLOSED and IN_PROGRESS to
      // ProjectState.IN_PROGRESS. For example, CLOSED_PRIVATE_TASKS asks for tasks of category
      // PRIVATE in state CLOSED.
      case CLOSED_OFFICE_TASKS:
      {
        filterName = SearchCriteria.CLOSED_OFFICE_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.BUSINESS,
            ProjectState.CLOSED);
        break;
      }
      case CLOSED_PRIVATE_TASKS:
      {
        filterName = SearchCriteria.CLOSED_PRIVATE_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.PRIVATE,
            ProjectState.CLOSED);
        break;
      }
      case CLOSED_OTHER_TASKS:
      {
        filterName = SearchCriteria.CLOSED_OTHER_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.UNKNOWN,
            ProjectState.CLOSED);
        break;
      }
      case IN_PROGRESS_OFFICE_TASKS:
      {
        filterName = SearchCriteria.IN_PROGRESS_OFFICE_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.BUSINESS,
            ProjectState.IN_PROGRESS);
        break;
      }
      case IN_PROGRESS_PRIVATE_TASKS:
      {
        filterName = SearchCriteria.IN_PROGRESS_PRIVATE_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.PRIVATE,
            ProjectState.IN_PROGRESS);
        break;
      }
      case IN_PROGRESS_OTHER_TASKS:
      {
        filterName = SearchCriteria.IN_PROGRESS_OTHER_TASKS.getLabel();
        results = loadTasksByCategoryAndState(ProjectCategory.UNKNOWN,
            ProjectState.IN_PROGRESS);
        break;
      }
      // The same category and state mapping as above, applied to projects instead of tasks.
      case CLOSED_OFFICE_PROJECTS:
      {
        filterName = SearchCriteria.CLOSED_OFFICE_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.BUSINESS,
            ProjectState.CLOSED);
        break;
      }
      case CLOSED_PRIVATE_PROJECTS:
      {
        filterName = SearchCriteria.CLOSED_PRIVATE_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.PRIVATE,
            ProjectState.CLOSED);
        break;
      }
      case CLOSED_OTHER_PROJECTS:
      {
        filterName = SearchCriteria.CLOSED_OTHER_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.UNKNOWN,
            ProjectState.CLOSED);
        break;
      }
      case IN_PROGRESS_OFFICE_PROJECTS:
      {
        filterName = SearchCriteria.IN_PROGRESS_OFFICE_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.BUSINESS,
            ProjectState.IN_PROGRESS);
        break;
      }
      case IN_PROGRESS_PRIVATE_PROJECTS:
      {
        filterName = SearchCriteria.IN_PROGRESS_PRIVATE_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.PRIVATE,
            ProjectState.IN_PROGRESS);
        break;
      }
      case IN_PROGRESS_OTHER_PROJECTS:
      {
        filterName = SearchCriteria.IN_PROGRESS_OTHER_PROJECTS.getLabel();
        results = loadProjectsByCategoryAndState(ProjectCategory.UNKNOWN,
            ProjectState.IN_PROGRESS);
        break;
      }
      // State-only filters cover all categories at once.
      case CLOSED_TASKS:
      {
        filterName = SearchCriteria.CLOSED_TASKS.getLabel();
        results = loadTasksByState(ProjectState.CLOSED);
        break;
      }
      case IN_PROGRESS_TASKS:
      {
        filterName = SearchCriteria.IN_PROGRESS_TASKS.getLabel();
        results = loadTasksByState(ProjectState.IN_PROGRESS);
        break;
      }
      case CLOSED_PROJECTS:
      {
        filterName = SearchCriteria.CLOSED_PROJECTS.getLabel();
        results = loadProjectsByState(ProjectState.CLOSED);
        break;
      }
      // No query runs and no warning is logged for these two, so a reset or an unrecognised
      // criterion yields an empty SearchResult with an empty name.
      case CLEAR_SEARCH:
      case UNKNOWN_SEARCH:
      {
      }
      break;
      // This case follows the empty group above, but the order of the labels makes no difference
      // because every case ends with a break.
      case IN_PROGRESS_PROJECTS:
      {
        filterName = SearchCriteria.IN_PROGRESS_PROJECTS.getLabel();
        results = loadProjectsByState(ProjectState.IN_PROGRESS);
        break;
      }
      // Reached only by a SearchCriteria constant not listed above; the result then stays empty
      // and unnamed.
      default:
      {
        LogHelper.log("Warning: Unknown search command!");
        break;
      }
    }
    return new SearchResult(results, filterName);
  }
  
  /** Load all open projects from database. */
  private static List<String> loadOpenProjects()
  {
    // Every loader builds a map with only the "THOUGHT" key, so mergeResults simply returns a copy
    // of that list. The map form matches what the full text search hands to mergeResults.
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    // Empty defaults: if the query throws, the empty list is put into the map and the search shows
    // no matches.
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      idsFromQuery = DaoProvider.getThoughtDao().findOpenProjects();
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read open projects from DB.", ex);
    }
    // This put runs whether or not the query succeeded.
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load projects dependent on a category and state. */
  private static List<String> loadProjectsByCategoryAndState(final ProjectCategory p_category,
      final ProjectState p_state)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // The category and state are passed to the DAO unchanged; only their combination selects the
      // projects.
      idsFromQuery = DaoProvider.getThoughtDao().findProjectsByCategoryAndState(p_category, p_state);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read projects by category and state from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all tasks by one state. */
  private static List<String> loadTasksByState(ProjectState p_state)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Tasks in the given state, whatever their category.
      idsFromQuery = DaoProvider.getThoughtDao().findTasksByState(p_state);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read tasks by state from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all tasks by one category and state. */
  private static List<String> loadTasksByCategoryAndState(final ProjectCategory p_category,
      ProjectState p_state)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Both the category and the state must match for a task to be returned.
      idsFromQuery = DaoProvider.getThoughtDao().findTasksByCategoryAndState(p_category, p_state);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read tasks by caterory and state from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all projects by one category. */
  private static List<String> loadProjectsByCategory(final ProjectCategory p_category)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Projects of the given category, whatever their state.
      idsFromQuery = DaoProvider.getThoughtDao().findProjectsByCategory(p_category);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read projects by category from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all projects by one state. */
  private static List<String> loadProjectsByState(final ProjectState p_state)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Projects in the given state, whatever their category.
      idsFromQuery = DaoProvider.getThoughtDao().findProjectsByState(p_state);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read projects by state from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Convert thought identifiers to strings. */
  private static List<String> toIdentifiers(List<ThoughtIdentifier> p_identifiers)
  {
    // A null input gives an empty list. Otherwise the query order is kept and each getIdentifier()
    // value is turned into text with String.valueOf, so 42 becomes "42".
    final List<String> identifiers = new ArrayList<String>();
    
    if (p_identifiers != null)
    {
      for (final ThoughtIdentifier id : p_identifiers)
      {
        identifiers.add(String.valueOf(id.getIdentifier()));
      }
    }
    return identifiers;
  }
  
  /** Load next tasks by given category. */
  private static List<String> loadNextTasksByCategory(final ProjectCategory p_category)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Uses the next-tasks query for one category rather than all tasks of that category.
      idsFromQuery = DaoProvider.getThoughtDao().findNextTasksByCategory(p_category);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read tasks by state from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all tasks by one category. */
  private static List<String> loadTasksByCategory(final ProjectCategory p_category)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // All tasks of one category, whatever their state.
      idsFromQuery = DaoProvider.getThoughtDao().findTasksByCategory(p_category);
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read tasks by category from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all thoughts by one type. */
  private static List<String> loadThoughtsByType(ThoughtType p_type)
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    // Unlike the other loaders, this one starts from a fresh mutable list and fills it itself,
    // because findByType returns whole Thought objects rather than ThoughtIdentifier values.
    List<String> idsForType = new ArrayList<String>();
    List<Thought> thoughtsFromQuery = Collections.emptyList();
    
    try
    {
      thoughtsFromQuery = DaoProvider.getThoughtDao().findByType(p_type);
      
      for (final Thought thought : thoughtsFromQuery)
      {
        // The thought's id is converted with String.valueOf, giving the same text form that
        // toIdentifiers produces.
        idsForType.add(String.valueOf(thought.getId()));
      }
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read typed thoughts from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForType);
    
    return mergeResults(idsInDatabase);
  }
  
  /** Load all open tasks from database. */
  private static List<String> loadOpenTasks()
  {
    final Map<String, List<String>> idsInDatabase = new HashMap<String, List<String>>();
    List<ThoughtIdentifier> idsFromQuery = Collections.emptyList();
    List<String> idsForKey = Collections.emptyList();
    
    try
    {
      // Open tasks come from a dedicated query with no category or state parameter.
      idsFromQuery = DaoProvider.getThoughtDao().findOpenTasks();
      idsForKey = toIdentifiers(idsFromQuery);
    }
    catch (ThoughtDataException ex)
    {
      LogHelper.logError("Can't read open tasks from DB.", ex);
    }
    idsInDatabase.put("THOUGHT", idsForKey);
    
    return mergeResults(idsInDatabase);
  }
  
  /**
   * Handle duplicates in resulting liste, because we can get a thought related to an attachment and
   * the attachment-ID in the list. Then we show the same thought twice.
   * 
   * @param p_idsInDb Mixed list of thought-ID's and attachment-ID's.
   * @return List only with unique thought-ID's.
   */
  public static List<String> mergeResults(Map<String, List<String>> p_idsInDb)
  {
    // p_idsInDb must not be null. A missing key gives null and is treated like an empty list.
    final List<String> resultIdentifiers = new ArrayList<String>();
    final List<String> thoughtsIdentifiers = p_idsInDb.get("THOUGHT");
    final List<String> attachmentIdentifiers = p_idsInDb.get("ATTACHMENT");
    
    if ((thoughtsIdentifiers != null) && (thoughtsIdentifiers.size() > 0))
    {
      // Thought identifiers are copied in their given order; duplicates within this list are not
      // removed.
      resultIdentifiers.addAll(thoughtsIdentifiers);
    }
    if ((attachmentIdentifiers != null) && (attachmentIdentifiers.size() > 0))
    {
      // The DAO is fetched once and used for every attachment lookup.
      final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
      
      for (final String id : attachmentIdentifiers)
      {
        try
        {
          // Each attachment id is parsed as a long and looked up without its payload; only the id
          // of its thought is used.
          AttachmentWithoutPayload attachment = attachmentDao.findWithoutPayload(Long.valueOf(id).longValue());
          if (attachment != null)
          {
            final String thoughtIdOfAttachment = String.valueOf(attachment.getThoughtId());
            
            // Example: THOUGHT ["3","7"] and ATTACHMENT ["12","15"], where attachment 12 belongs
            // to thought 7 and attachment 15 to thought 9, give ["3","7","9"]. Thought 7 is not
            // added twice.
            if (!resultIdentifiers.contains(thoughtIdOfAttachment))
            {
              resultIdentifiers.add(thoughtIdOfAttachment);
            }
          }
        }
        catch (NumberFormatException ex)
        {
          // A non-numeric id such as "x1" is logged and skipped, and the remaining attachments are
          // still processed.
          LogHelper.logError("Can't cast attachment ID.", ex);
        }
        catch (ThoughtDataException ex)
        {
          // A failed lookup likewise skips only this attachment; a null result is skipped silently
          // by the check above.
          LogHelper.logError("Can't read attachment from DB.", ex);
        }
      }
    }
    return resultIdentifiers;
  }
}
