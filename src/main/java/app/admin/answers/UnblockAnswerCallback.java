/*
 * Handles the reply to an answer unblock request. On a true status it dismisses the loading dialog
 * and clears the row's block flag to "0", then either removes or redraws the row depending on the
 * filter captured at request time. A false status or a failure dismisses the dialog and shows the
 * message in a toast.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UnblockAnswerCallback implements Callback<StatusMessageResponse> {
    public final AdminAnswersFragment fragment;
  public final String status;
  public final int position;

  public UnblockAnswerCallback(AdminAnswersFragment fragment, String status, int position) {
    this.fragment = fragment;
    this.status= status;
    this.position= position;
  }

  @Override
  public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
    // A missing body is wrapped in HttpException and handled like any other failed call.
    if (response.body() == null) {
      onFailure(call, new HttpException(response));
      return;
    }
    StatusMessageResponse result = response.body();
    if (result.getStatus()) {
      fragment.loadingDialog.dismiss();

      // Under the label that selects the blocked endpoint, the unblocked row no longer fits the
      // list, so it is removed. Under any other filter it stays and is redrawn with flag "0".
      if(status.equals("بلاک شدہ")) {
        fragment.answersList.get(position).setIsBlockedByAdmin("0");
        fragment.answersList.remove(position);
        fragment.answersAdapter.notifyItemRemoved(position);
      }else{
        fragment.answersList.get(position).setIsBlockedByAdmin("0");
        fragment.answersAdapter.notifyItemChanged(position);
      }


      Toast.makeText(fragment.context, "Answer unblocked successfully", Toast.LENGTH_SHORT).show();
    } else {
      fragment.loadingDialog.dismiss();
      Toast.makeText(fragment.context, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
    fragment.loadingDialog.dismiss(); // Hide the loading dialog in case of failure

    Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
  }
}
