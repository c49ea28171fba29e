package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import i.b_2;
import i.d_2;
import i.n;

public class DeleteQuestionCallback implements d_2<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public DeleteQuestionCallback(AdminFlaggedQuestionsFragment f, int pos) {
        this.fragment = f;
        this.position = pos;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        Toast toast;
        StatusMessageResponse res = response.b;
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionDeleted, Toast.LENGTH_SHORT);
            // Removal shifts later rows down by one. After removing index 2, the row that was 3
            // becomes 2. Positions held by other listeners for later rows then point one row off.
            fragment.flagQuestions.remove(position);
            fragment.questionsAdapter.l(position);
        } else {
            // On a reported failure the row stays in the list. Only the dialog closes and the
            // server's message is shown.
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, "" + res.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
