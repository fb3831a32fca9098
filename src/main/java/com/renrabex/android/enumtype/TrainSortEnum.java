package com.renrabex.android.enumtype;

/**
 * In the order of the array train_sort_types.
 */
public enum TrainSortEnum {
    sortByDepartTime, sortByRunTime, sortByPrice
}
