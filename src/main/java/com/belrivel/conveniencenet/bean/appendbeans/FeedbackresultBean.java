/*
 * Holds just a message string from the top level of the reply.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 提交用户反馈 的返回数据 (new_plate/feedback_data)
 */
public class FeedbackresultBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
