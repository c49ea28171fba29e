/*
 * Shares a question through the system chooser as plain text that carries the question id, after
 * logging a share event named from the adapter's category.
 */
package app.questions.adapter;

import android.content.Intent;
import android.view.View;

import app.answers.flag.CategoryUtils;
import analytics.EventLogger;

public class ShareClickListener implements View.OnClickListener {
    public final QuestionListAdapter adapter;
    public final String questionId;

    public ShareClickListener(QuestionListAdapter adapter, String questionId) {
        this.adapter = adapter;
        this.questionId = questionId;
    }

    @Override
    public void onClick(View view) {

        // The category is read from the adapter at click time, so it belongs to the most recently
        // bound row; a converted category X gives the event name s_question_X_share.
        EventLogger.logEvent("s_question_" + CategoryUtils.toEnglishCategory(adapter.categoryName) + "_share","",adapter.context);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Salah Mashwara");
        intent.putExtra(Intent.EXTRA_TEXT,
                "\n\u0627\u0633 \u0633\u0648\u0627\u0644 \u06a9\u0627 \u062c\u0648\u0627\u0628 \u062f\u06cc\u062c\u0626\u06d2\u06d4\n\nhttps://links.example/question?questionId="
                        + questionId + "\n\n");
        adapter.context.startActivity(Intent.createChooser(intent, "choose one"));
    }
}
