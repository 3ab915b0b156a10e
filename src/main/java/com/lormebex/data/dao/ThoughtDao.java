package com.lormebex.data.dao;

import java.util.List;
import java.util.Map;

import com.lormebex.data.model.SimpleThought;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtIdentifier;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;

/**
 * Thoughts (table THOUGHT). Every returned thought is an instance of the class of its type
 * (ThoughtTask, ThoughtProject, ThoughtEvent or Thought). Single finders return null when nothing is
 * found, lists are never null and ordered by sort index, then id.
 */
public interface ThoughtDao {

    // ------------------------------------------------------------------ by id

    Thought getThought(long id);

    Thought findById(long id);

    Thought getThoughtById(long id);

    Thought getById(long id);

    Thought findThought(long id);

    Thought loadThought(long id);

    /**
     * @return the thought with the id, null for Thought.NO_PARENT_ID
     */
    Thought getParentThought(long id);

    // ------------------------------------------------------------------ lists

    List<Thought> findAll();

    List<Thought> getAll();

    List<Thought> findByState(ThoughtState state);

    List<Thought> getByState(ThoughtState state);

    List<Thought> getThoughts(ThoughtState state);

    List<Thought> getThoughtsByState(ThoughtState state);

    List<Thought> findByType(ThoughtType type);

    List<Thought> getByType(ThoughtType type);

    List<Thought> getThoughts(ThoughtType type);

    List<Thought> getThoughtsByType(ThoughtType type);

    List<SimpleThought> getSimpleThoughts();

    // ------------------------------------------------------------------ counts and statistics

    /**
     * @return number of thoughts not in the trash
     */
    int countAll();

    int countByState(ThoughtState state);

    int countThoughts(ThoughtState state);

    int countThoughtsByState(ThoughtState state);

    /**
     * @return number of thoughts of the type not in the trash
     */
    int countByType(ThoughtType type);

    int countThoughts(ThoughtType type);

    /**
     * @return the thought (not in the trash) with the most modifications, or null
     */
    Thought findMostModified();

    /**
     * @return the thought (not in the trash) viewed most often, or null
     */
    Thought findMostViewed();

    /**
     * @return the thought (not in the trash) created first, or null
     */
    Thought findOldest();

    // ------------------------------------------------------------------ searches (no thoughts of the trash)

    List<ThoughtIdentifier> findOpenProjects();

    List<ThoughtIdentifier> findOpenTasks();

    List<ThoughtIdentifier> findNextTasksByCategory(ProjectCategory category);

    List<ThoughtIdentifier> findProjectsByCategory(ProjectCategory category);

    List<ThoughtIdentifier> findProjectsByState(ProjectState state);

    List<ThoughtIdentifier> findProjectsByCategoryAndState(ProjectCategory category, ProjectState state);

    List<ThoughtIdentifier> findTasksByCategory(ProjectCategory category);

    List<ThoughtIdentifier> findTasksByState(ProjectState state);

    List<ThoughtIdentifier> findTasksByCategoryAndState(ProjectCategory category, ProjectState state);

    /**
     * Searches every word of the text (case-insensitive) in title and plain content of the thoughts and
     * in file name and description of the attachments.
     *
     * @return "THOUGHT" -&gt; ids of the thoughts found, "ATTACHMENT" -&gt; ids of the attachments found
     *         (as Strings); a key is missing if nothing was found
     */
    Map<String, List<String>> fullTextSearch(String text);

    // ------------------------------------------------------------------ writing

    /**
     * Inserts the thought; the generated id is set into the thought.
     *
     * @return the new id
     */
    Long insert(Thought thought);

    long insertThought(Thought thought);

    long saveThought(Thought thought);

    /**
     * Inserts a new thought (id not set) or updates an existing one.
     *
     * @return the id
     */
    Long save(Thought thought);

    /**
     * Like update, but inserts a thought whose id is not set.
     */
    void save(Thought thought, boolean modified);

    /**
     * Writes all columns of an existing thought. modified = true first sets the modification date to now
     * and counts the modification.
     */
    void update(Thought thought, boolean modified);

    void updateThought(Thought thought, boolean modified);

    // ------------------------------------------------------------------ deleting
    // (the relations, links, tags and attachments of the thoughts go with them)

    void deleteThought(long id);

    void deleteByType(ThoughtType type);

    void deleteThoughts(ThoughtType type);

    /**
     * Deletes all thoughts in the trash.
     */
    void deleteTrash();
}
