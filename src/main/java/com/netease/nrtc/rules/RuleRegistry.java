/*
 * Holds configuration sources (CacheBase components) in a list that is re-sorted after every add,
 * with one lock guarding the list. getValue walks the list from the front and returns the first
 * non-null value, while collectValues walks it from the back and merges ValueList includes,
 * removing FilterList excludes as it goes. It also remembers the most recently added
 * PrimaryComponent. applyOptions and setEnabled forward a call to every component in list order.
 */
package com.netease.nrtc.rules;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.ConfigRegistry;
import com.netease.nrtc.cache.CacheBase;
import com.netease.nrtc.cache.PrimaryComponent;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 配置规则注册器
 * 注册多个来源的规则配置，并按照配置源的优先级排序
 */
public class RuleRegistry {

    /**
     * Guards the component list and the primaryComponent writes; getPrimary reads the field
     * without taking it.
     */
    private final Object lock = new Object();

    private final List<CacheBase> components = new ArrayList<>(5);

    /**
     * Set only when an added component is a PrimaryComponent. Adding another kind leaves it
     * unchanged, and clear resets it to null.
     */
    private PrimaryComponent primaryComponent;
    
    /**
     * 构造器
     * @param components 配置源
     */
    public RuleRegistry(CacheBase... components) {
        // A null varargs array is skipped; null entries inside it are ignored by addComponent.
        if (components != null) {
            for (CacheBase component : components) {
                addComponent(component);
            }
        }
    }

    /**
     * 注册配置源，已存在的同名配置源会被替换
     * @param component 配置源
     */
    public void addComponent(CacheBase component) {
        if (component == null) {
            return;
        }
        synchronized (lock) {
            // Remove, then add, then sort: the remove uses the component's equals, so an equal
            // source is replaced rather than duplicated, and the sort restores the order after the
            // append.
            components.remove(component);
            components.add(component);
            Collections.sort(components);
            if (component instanceof PrimaryComponent) {
                this.primaryComponent = (PrimaryComponent) component;
            }
        }
    }

    /**
     * @return 最近注册的主配置源
     */
    public PrimaryComponent getPrimary() {
        return primaryComponent;
    }

    /**
     * 与{@link #getValue(String)}不同，getValue只会获取第一个匹配的值，
     * 本方法会合并所有配置源中的数组值，并移除其中的排除项。
     * <p>注意：本方法对于不存在的值也会返回空列表。
     * @param key 查询的项目
     * @param <T> 对应的数组类型
     * @return 合并结果
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> collectValues(String key) {
        synchronized (lock) {
            List result = new ArrayList<>();
            // Walks from the last component to the first, so an exclude only removes values
            // already collected from later components or from its own includes. For list [A, B]:
            // if B includes x and A excludes x, x is removed; if B excludes x and A includes x, x
            // is kept. Values that are not a ValueList are skipped.
            for (int i = components.size() - 1; i >= 0; i--) {
                CacheBase component = components.get(i);
                Object o = component.get(key);
                if (o != null) {
                    try {
                        if (o instanceof ValueList) {
                            Collections.addAll(result, ((ValueList) o).mIncludes);
                            if (o instanceof FilterList) {
                                result.removeAll(Arrays.asList(((FilterList) o).mExcludes));
                            }
                        }
                    } catch (ClassCastException e) {
                        Trace.e(ConfigStrings.decode(""), e.getMessage());
                        // A cast failure discards everything collected so far by replacing the
                        // result with an empty list.
                        result = Collections.emptyList();
                    }
                }
            }
            Trace.d(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + key + ConfigStrings.decode("") + result);
            return result;
        }
    }

    public boolean hasKey(String key) {
        // A null or empty key returns false without taking the lock.
        if (key == null || key.length() <= 0)  {
            return false;
        }
        synchronized (lock) {
            for (CacheBase component : components) {
                // Presence in any component counts, whatever its value.
                if (component.contains(key))  {
                    return true;
                }
            }
            return false;
        }
    }

    public void clear() {
        synchronized (lock) {
            components.clear();
            primaryComponent = null;
        }
    }

    /**
     * 应用设置
     */
    public void applyOptions(ConfigRegistry.ConfigKey configKey) {
        synchronized (lock) {
            for (CacheBase component : components) {
                // Each component loads the section named by the key, in list order.
                component.loadSection(configKey.key);
            }
        }
    }

    /**
     * 启用设置
     */
    public void setEnabled(boolean fromMaster) {
        synchronized (lock) {
            for (CacheBase component : components) {
                // The same flag is passed to every component's refresh.
                component.refresh(fromMaster);
            }
        }
    }

    /**
     * 查找配置值
     * @param key 配置key
     * @param <T> 配置项的类型
     * @return 第一个非空的配置值，使用者需要自行做类型转换
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key) {
        Object value = null;
        // For a null or empty key the lookup is skipped, and null is logged and returned.
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (CacheBase component : components) {
                    try {
                        value = component.get(key);
                    } catch (ClassCastException e) {
                        Trace.e(ConfigStrings.decode(""), e.getMessage());
                        value = null;
                    }
                    if (value != null) {
                        break; // 一旦匹配就不再遍历后续项
                    }
                }
            }
        }
        Trace.d(ConfigStrings.decode(""),
                ConfigStrings.decode("") + key + ConfigStrings.decode("") + value);
        // The cast is unchecked; a caller expecting the wrong type fails at its own assignment,
        // not here.
        return (T) value;
    }

}
