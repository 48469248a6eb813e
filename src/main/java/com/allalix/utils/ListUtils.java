/*
 * Stream-like helpers over lists that may be null. A null list is treated as empty through
 * nullToEmpty, and the mapping, filtering, reducing and max helpers skip null elements before
 * passing each item to a caller-supplied operator interface. Operators that take an index receive
 * the element's position in the source list, not in the output. mapList, filterList and
 * removeNulls return new ArrayLists, while nullToEmpty returns either the input itself or an
 * immutable empty list.
 */
package com.allalix.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：仿java8 stream，ListUtils集合工具类
 */
public class ListUtils {

    /**
     * Supplies the int that getMaxValue compares; it is never called with a null item.
     */
    public interface GetIntOperator<T>{
        int applyAsInt(@NonNull T value);
    }

    /**
     * index is the item's position in the source list, with skipped nulls still counted.
     */
    public interface MapOperator<T, V>{
        V apply(int index, @NonNull T item);
    }

    public interface FilterOperator<T>{
        boolean test(int index, @NonNull T item);
    }

    /**
     * Receives the running value and returns the next one; the first call gets the initial value.
     */
    public interface ReduceOperator<T, V>{
        V apply(@NonNull T item, V current);
    }

    /**
     * 获取集合中的最大值
     * @param list 集合
     * @param operator 匹配规则
     */
    public static <T> int getMaxValue(@Nullable List<T> list, GetIntOperator<T> operator) {
        // The maximum starts at 0, so a null, empty or all-negative list returns 0. The operator
        // runs twice on each item that sets a new maximum.
        List<T> src = nullToEmpty(list);
        int max = 0;
        for (int i = 0; i < src.size(); i++) {
            if (src.get(i) == null) {
                continue;
            }
            if(operator.applyAsInt(src.get(i)) > max){
                max = operator.applyAsInt(src.get(i));
            }
        }
        return max;
    }

    public static <T> T getLast(@NonNull List<T> list) {
        // A null or empty list throws IllegalArgumentException instead of returning null.
        if (isEmpty(list)) {
            throw new IllegalArgumentException();
        }
        return list.get(list.size() - 1);
    }

    /**
     * 集合是否为空
     * @param list 集合
     */
    public static boolean isEmpty(@Nullable List list) {
        return (list == null) || (list.size() == 0);
    }


    /**
     * 获取集合，如果为null，则返回空集合
     * @param list 集合
     * @param <T> 泛型
     */
    public static <T> List<T> nullToEmpty(@Nullable List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     *  null或空集合，返回false
     *  下标越界或该下标的元素为null，也返回false
     *
     * @param list 集合
     * @param index 下标
     */
    public static boolean hasIndex(@Nullable List list, int index) {
        if (isEmpty(list)) {
            return false;
        }
        // A null element counts as absent, so [a, null] has index 0 but not index 1.
        return index >= 0 && index < list.size() &&  list.get(index) != null;
    }

    /**
     * 集合类映射，例如String到Integer
     * @param src 集合
     * @param operator 将src 映射成另外的东西
     */
    @NonNull
    public static <T, V> List<V> mapList(@Nullable List<T> src, MapOperator<T, V> operator) {
        List<T> empty = nullToEmpty(src);
        List<V> dest = new ArrayList<V>();

        // Nulls are skipped without shifting i, so mapping [a, null, b] calls the operator with
        // indices 0 and 2 and returns two items.
        for (int i = 0; i < empty.size(); i++) {
            if(empty.get(i) == null){
                continue;
            }
            dest.add(operator.apply(i, empty.get(i)));
        }
        return dest;
    }

    /**
     * 移除空数据
     * @param src 集合
     * @param <T> 泛型
     */
    @NonNull
    public static <T> List<T> removeNulls(@Nullable List<T> src) {
        List<T> empty = nullToEmpty(src);
        List<T> dest = new ArrayList<T>();
        for(T data : empty){
            if(data != null){
                dest.add(data);
            }
        }
        return dest;
    }

    /**
     * 过滤集合，匹配规则
     * @param list 集合
     * @param operator 匹配规则
     * @param <T> 泛型
     */
    @NonNull
    public static <T> List<T> filterList(@Nullable List<T> list, FilterOperator<T> operator) {
        List<T> src = nullToEmpty(list);
        List<T> dest = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            T item = src.get(i);
            if (item == null) {
                continue;
            }
            if (operator.test(i, item)) {
                dest.add(item);
            }
        }
        return dest;
    }

    /**
     * 将集合映射成另外的class
     * @param list 集合
     * @param initial 映射的class
     * @param operator 映射规则
     * @param <T> 泛型
     * @param <V> 映射的class
     */
    public static <T, V> V reduceList(@Nullable List<T> list, V initial, ReduceOperator<T, V> operator) {
        List<T> src = nullToEmpty(list);
        // An empty or all-null list returns initial unchanged.
        V current = initial;
        for (T item : src) {
            if (item == null) {
                continue;
            }
            current = operator.apply(item, current);
        }

        return current;
    }

    public static String joinWithSeparator(List<String> stringArray, char separator) {
        StringBuilder stringBuffer = new StringBuilder();
        // The separator goes only between elements: ["a", "b"] with ',' gives "a,b". Null elements
        // appear as the text "null", and a null or empty list gives "".
        if(stringArray != null && stringArray.size() > 0){
            for (int i = 0; i < stringArray.size(); i++) {
                stringBuffer.append(stringArray.get(i));
                if(i < stringArray.size()-1){
                    stringBuffer.append(separator);
                }
            }
        }
        return stringBuffer.toString();
    }

}
