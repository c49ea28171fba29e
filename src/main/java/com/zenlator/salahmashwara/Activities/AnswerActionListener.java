package com.zenlator.salahmashwara.Activities;

import app.questions.adapter.QuestionAnswerAdapter;

/**
 * Listener attached to the answers adapter of the question details screen.
 */

public class AnswerActionListener implements QuestionAnswerAdapter.ActionListener {

    /**
     * The details screen whose answers adapter this listener is attached to.
     */
    public final QuestionDetailsActivity activity;

    public AnswerActionListener(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

}
