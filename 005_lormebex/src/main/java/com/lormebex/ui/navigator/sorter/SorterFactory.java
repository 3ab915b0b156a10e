/*
 * Maps each SorterName value to a newly built JFace ViewerSorter through one shared factory
 * instance. Callers get the instance from getInstance and then call createSorter or getSorter,
 * which behave the same way.
 */
package com.lormebex.ui.navigator.sorter;

import com.lormebex.core.util.LogHelper;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Singleton. Creates the sorter that belongs to a {@link SorterName}. So the factory class serves like
 * a mapping class.
 */
public final class SorterFactory {

    /**
     * Built once when the class loads; the private constructor keeps this the only instance.
     */
    private static final SorterFactory instance = new SorterFactory();

    private SorterFactory() {}

    public static SorterFactory getInstance() {
        return instance;
    }

    /**
     * Switching on a null sorterName throws NullPointerException before any case is matched.
     */
    public ViewerSorter createSorter(SorterName sorterName) {
        switch (sorterName) {
            case TAG_NAME_SORTER:
                    return new TagNameSorter();
            case TOP_TAG_SORTER:
                    return new TopTagSorter();
            case COLOR_SORTER:
                    return new ColorSorter();
            case CREATE_DATE_SORTER:
                    return new CreateDateSorter();
            case FREE_HAND_SORTER:
                    return new FreeHandSorter();
            case LAST_VIEW_DATE_SORTER:
                    return new LastViewDateSorter();
            case MODIFICATION_DATE_SORTER:
                    return new ModificationDateSorter();
            case NAME_SORTER:
                    return new NameSorter();
            case PROJECT_END_DATE_SORTER:
                    return new ProjectEndDateSorter();
            // Reached by any enum constant without a case here: its name is logged and a
            // NameSorter is returned instead.
            default:
                LogHelper.log(new StringBuilder("Sorter name can't be created, name is unknown: ").append(
                        sorterName.name()).toString());
                return new NameSorter();
        }
    }

    /**
     * Delegates directly, so nothing is cached and each call returns a fresh sorter.
     */
    public ViewerSorter getSorter(SorterName sorterName) {
        return createSorter(sorterName);
    }

}
