/*
 * Carries a tag set and an alias as one object, fixed at construction. The set is stored by
 * reference, not copied.
 */
package com.belrivel.conveniencenet.bean;

import java.util.Set;

/**
 * 极光推送 要设置的标签和别名，经 Handler 消息传递
 */
public class JpushBean {

    private Set<String> tags;
    private String alias;

    public JpushBean(Set<String> tags, String alias) {
        this.tags = tags;
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }
}
