package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import app.util.MessageHelper;
import i.b_2;
import i.d_2;
import i.n;

/**
 * Handles the unblock-answer result. Both paths close the loading dialog first, then show one
 * toast.
 */
public class UnblockAnswerCallback implements d_2<StatusMessageResponse> {
    public final AdminFlaggedAnswersFragment owner;

    public UnblockAnswerCallback(AdminFlaggedAnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        StatusMessageResponse updatingAnswerResponse = response.b;
        Toast toast;
        if(updatingAnswerResponse.getStatus()){
            owner.loadingDialog.dismiss();
            toast = Toast.makeText(owner.context, "Answer unblocked successfully" , Toast.LENGTH_SHORT);

        }else {
            owner.loadingDialog.dismiss();
            // A false status shows the server's own message instead of the success text.
            toast = Toast.makeText(owner.context, MessageHelper.newBuilder("").append(updatingAnswerResponse.getMessage()).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        owner.loadingDialog.dismiss();
        MessageHelper.appendAndToast(t,MessageHelper.newBuilder(""),owner.context,Toast.LENGTH_SHORT);
    }

}
