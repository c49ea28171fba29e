package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import i.b_2;
import i.d_2;
import i.n;

public class UnblockQuestionCallback implements d_2<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public UnblockQuestionCallback(AdminFlaggedQuestionsFragment f, int position) {
        this.fragment = f;
        this.position = position;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {

        Toast toast;
        StatusMessageResponse res = response.b;
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionUnblocked, Toast.LENGTH_SHORT);
            // Unblocking writes the string "0". The same rule applies: position must still index
            // the same question in flagQuestions.
            fragment.flagQuestions.get(position).setIsBlockedByAdmin("0");
            fragment.questionsAdapter.k(position);
        } else {
            fragment.progressDialog.dismiss();
            // "" + message shows the literal text "null" when the reply has no message.
            toast = Toast.makeText(fragment.context, "" + res.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();

    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        // The failure path dismisses the dialog as well, so the progress dialog never stays up.
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
