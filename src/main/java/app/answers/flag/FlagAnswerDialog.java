/*
 * Shows a list of reasons for reporting an answer and sends the chosen reason to the server. The
 * radio options come from the flag_options string array. On OK, the dialog reads the AnswerFlagger
 * held by the host activity and shows its progress dialog. It builds the request from the stored
 * user id, the answer id and the current time, hands the response to FlagCallback, and closes
 * itself. The caller must set listener and questionId before showing it.
 */
package app.answers.flag;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.FlagResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduRadioButton;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.api.client.ApiClient;
import analytics.EventLogger;
import retrofit2.Call;

public class FlagAnswerDialog extends androidx.fragment.app.DialogFragment  {

    /**
     * Resolves the theme's selectableItemBackground attribute to a drawable resource id used for
     * touch feedback. It looks first for an app-defined attr with that name and otherwise keeps
     * the framework attr. resolveAttribute with resolveRefs true follows references, and the
     * returned resourceId stays 0 if the theme doesn't define the attribute.
     */
    public static int getSelectableBackground(Context context) {
        int selectableItemBackgroundResId = android.R.attr.selectableItemBackground;
        String name = "selectableItemBackground";
        int resId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (resId != 0) {
            selectableItemBackgroundResId = resId;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                selectableItemBackgroundResId = android.R.attr.selectableItemBackground;
            }
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(selectableItemBackgroundResId, outValue, true);
        return outValue.resourceId;
    }

    /**
     * A marker type with no methods; the OK handler casts it to QuestionDetailsActivity, so any
     * other implementation fails with ClassCastException.
     */
    public interface AnswerFlagListener {
    }

    /**
     * listener and questionId are set from outside. listener must be a QuestionDetailsActivity whose
     * listener field holds the AnswerFlagger for this answer.
     */
    public AnswerFlagListener listener;
    /**
     * Used only in the analytics event name.
     */
    public String questionId;

    public FlagAnswerDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.radiogroup_flag2, null);
        builder.setView(view);

        final RadioGroup radioGroup = view.findViewById(R.id.flagRadio_radioGroup);
        final UrduTextView okText = view.findViewById(R.id.flagRadio_okUrduText);
        final UrduTextView cancel = view.findViewById(R.id.flagRadio_exitUrduText);

        // Changing background of ok/cancel button
        okText.setBackgroundResource(getSelectableBackground(getContext()));
        cancel.setBackgroundResource(getSelectableBackground(getContext()));

        // Inflating options
        String[] flagOptions =  getResources().getStringArray(R.array.flag_options);
        // One UrduRadioButton per string, in array order; RadioGroup gives each added button
        // without an id a generated one, which getCheckedRadioButtonId then reports.
        for (int i=0;i<flagOptions.length;i++) {
            RadioButton radioButton = new UrduRadioButton(getContext());
            radioButton.setText(flagOptions[i]);
            radioGroup.addView(radioButton);
        }

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button is checked; the dialog stays open and shows a prompt toast.
                if (radioGroup.getCheckedRadioButtonId() == -1){
                    Toast.makeText(getContext(), R.string.chooseReasonForFlag, Toast.LENGTH_SHORT).show();
                }
                else {
                    int id= radioGroup.getCheckedRadioButtonId();
                    UrduRadioButton radioButton = radioGroup.findViewById(id);
                    // The button's visible label is sent as the reason, so the server receives the
                    // localized text, not an index into flag_options.
                    String text = radioButton.getText().toString();
                    // Flag Answer Functionality
                    QuestionDetailsActivity detailsActivity = (QuestionDetailsActivity)listener;
                    AnswerFlagger flagger = detailsActivity.listener;
                    // The progress dialog belongs to the flagger, not this fragment, so it stays
                    // up after the dismiss below until FlagCallback closes it.
                    flagger.progressDialog.show();

                    SharedPreferences prefs = flagger.context.getSharedPreferences("userData", Context.MODE_PRIVATE);
                    prefs.getString("userEmail", null);
                    String encodedId = prefs.getString("userId", null);
                    // "-1" is sent when no user id is stored; a stored value is Base64-decoded
                    // first.
                    String userId = "-1";
                    if (null != encodedId) {
                        userId = flagger.decodeBase64(encodedId);
                    }

                    String timeInMs = String.valueOf(System.currentTimeMillis());
                    String answerID = flagger.answer.getAnswerId();
                    String reason = text;

                    // The answer id must be a decimal integer string, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    Call<FlagResponse> call = ApiClient.getInstance().create()
                            .postAction("addFlagAnswer", Integer.valueOf(answerID), reason, userId, timeInMs);

                    // enqueue runs the request asynchronously, so dismissing this fragment right
                    // after does not cancel it; the reply is handled only through the flagger.
                    call.enqueue(new FlagCallback(flagger));
                    // The event key uses this dialog's questionId, while the request uses the
                    // flagger's answer id. Nothing here ties the two together.
                    EventLogger.logEvent("s_answer_report_" + questionId + "_" + reason, "", getContext());
                    FlagAnswerDialog.this.dismiss();
                }
            }
        });

        // Cancel closes the dialog without a request or an analytics event.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlagAnswerDialog.this.dismiss();
            }
        });



        return builder.create();
    }
}
