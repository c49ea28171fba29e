/*
 * Shows a question-details list in a RecyclerView. Position 0 is the question header, drawn from
 * the question field, and every later position is one entry of the answers list.
 * onCreateViewHolder picks the layout through getItemViewType and caches the Context that binding,
 * sharing and voting read later. Binding decodes the signed-in user's Base64 email from the
 * "userData" preferences to decide which controls only the owner sees, and turns the admin
 * approval, rejection and block flags into banners and clickability. Header taps vote, share or
 * open QuestionDetailsActivity, and answer-row taps flag, delete or toggle selection; the holder
 * handlers act only once listener is set.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.Activities.AnswerActionListener;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import analytics.EventLogger;

import app.api.client.ApiClient;
import app.callbacks.DeleteAnswerClickListener;
import app.callbacks.DismissLoadingClickListener;
import app.callbacks.QuestionMenuClickListener;
import app.answers.flag.AnswerFlagger;
import app.answers.flag.CategoryUtils;
import app.answers.flag.FlagAnswerDialog;
import app.answers.flag.FlagReasonDialog;
import app.answers.flag.UnflagCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every click handler that uses this checks it for null and then casts it to
     * AnswerActionListener to reach the hosting QuestionDetailsActivity, so those handlers do
     * nothing until it is assigned.
     */
    public ActionListener listener;
    /**
     * getItemCount returns this list's size, so the header slot is counted in it. Index 0 is
     * fetched in onBindViewHolder, but the header itself is drawn from question.
     */
    public List<Answer> answers;
    /**
     * Assigned in onCreateViewHolder from the parent view, so it is null until the first view
     * holder is created. onBindViewHolder, shareQuestion and voteQuestion all read it.
     */
    public Context context;
    public Question question;
    /**
     * Overwritten with the question's category on each header bind and read later by the share
     * click to build the analytics event name.
     */
    public String categoryName = "";
    /**
     * Counts taps on the vote area for the whole adapter. Only the tap that brings it to exactly 1
     * sends a vote; later taps only raise it further.
     */
    public int voteClicks = 0;
    /**
     * Answer positions stored as decimal strings, e.g. "3" for the fourth row. A tap adds the
     * string if it is absent and removes it if it is present.
     */
    public ArrayList<String> selectedPositions = new ArrayList();

    /**
     * Declares no methods; the adapter only stores an instance and casts it to
     * AnswerActionListener when a tap arrives.
     */
    public interface ActionListener {
    }

    /**
     * Resolves the theme's pressed-state background to a drawable resource id. It prefers an
     * attribute named selectableItemBackground declared in the app package, such as one supplied
     * by a support library, and falls back to the framework attribute.
     */
    public static int getSelectableItemBackground(Context context) {
        //Get selectable background
        int attrId = context.getResources().getIdentifier(
                "selectableItemBackground", "attr", context.getPackageName());
        // getIdentifier returns 0 when the app's resources declare no such attribute.
        if (attrId == 0) {
            attrId = android.R.attr.selectableItemBackground;
        }
        // With resolveRefs true, resolveAttribute follows references, so resourceId holds the
        // final drawable id. If the theme lacks the attribute, resourceId stays 0, and
        // setBackgroundResource(0) clears the background.
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attrId, tv, true);
        return tv.resourceId;
    }

    /**
     * Parses the answer count string, changes it by one and rebinds the row at index ansCount.
     * Example: "3" with isIncrement true becomes "4"; "0" with isIncrement false stays "0" because
     * the decrement is skipped at zero. A non-numeric count makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void updateAnswersCount(int ansCount, boolean isIncrement) {
        int count = Integer.valueOf(question.getAnswersCount());

        if (isIncrement) {
            question.setAnswersCount(String.valueOf(count+1));
        } else if (count > 0) {
            question.setAnswersCount(String.valueOf(count-1));
        }
        // notifyItemChanged makes RecyclerView rebind that row, which redraws the count text and
        // its tint from question.
        notifyItemChanged(ansCount);
    }

    /**
     * Keeps the caller's list and question objects themselves, so changes made to them elsewhere
     * appear at the next bind.
     */
    public QuestionAnswerAdapter(List<Answer> answers, Question question) {
        this.answers = answers;
        this.question = question;
        FirebaseFirestore.getInstance();
        new ArrayList<>(answers);
    }

    /**
     * Turns a Base64 string stored in preferences into UTF-8 text. It returns null only if the
     * UTF-8 charset lookup throws; an IllegalArgumentException from Base64.decode on malformed
     * input is not caught here.
     */
    public final String decodeBase64(String encodedEmail){
        String decodedEmail = null;
        byte[] data = Base64.decode(encodedEmail, Base64.DEFAULT);
        try {
            decodedEmail = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e ) {
            e.printStackTrace();
        }
        return decodedEmail;
    }

    /**
     * Position 0 is type 0 (question header) and every other position is type 1 (answer row).
     * onCreateViewHolder and onBindViewHolder both switch on these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            Log.v("anserContasds", " " + answers.size());
            return 1;
        }
    }

    /**
     * Counts the header slot too, so an answers list of size 1 yields only the header, and size 0
     * shows nothing.
     */
    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Log.v("anserContasds2", " " + viewType);
        // Any nonzero type inflates an answer row; only type 0 gets the question layout.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_listitem_ui, parent, false);
            viewHolder = new AnswerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_listitem_ui, parent, false);
            viewHolder = new QuestionViewHolder(view);
        }
        // Stored on every creation. A holder is always created before it is bound, so context is
        // set before any bind reads it.
        context = parent.getContext();
        return viewHolder;
    }

    /**
     * Binds one row by view type. Both branches first work out the viewer's email for ownership
     * checks, then set text, avatars, tints, visibility and listeners. Because views are recycled,
     * most tints and visibilities are set on both sides of each condition.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tag carries the bound position to the answer row's item click listener, which reads
        // it back with getTag to toggle selection.
        holder.itemView.setTag(position);
        Answer answer = answers.get(position);

        final Question currentQuestion = question;
        // Type 0 lands in the default branch, so the header is drawn there and answer rows in case
        // 1.
        switch (getItemViewType(position)) {
            default: {
                // A missing stored email leaves the sentinel "-1", so every ownership check
                // compares the author's email against "-1".
                String getCurrentEmail = context.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null);
                String email = "-1";
                if(getCurrentEmail != null)
                    email = decodeBase64(getCurrentEmail);

                Log.v("questionlog11",""+question);
                Log.v("questionlog11",""+question.getQuestionDescription());
                Log.v("questionlog11",""+question.getUserFlagedQuestion());
                Log.v("questionlog12",""+question.getUserVotedQuestion());
                Log.v("questionlog13",""+question.getAnswersCount());
                // Nonzero server flags tint the icons: flagged by this user turns the flag red,
                // and voted by this user turns the vote icon blue. A null filter restores the
                // plain icon on a recycled row.
                if(Integer.valueOf(question.getUserFlagedQuestion())!=0)
                    ((QuestionViewHolder)holder).flagIcon.setColorFilter(ContextCompat.getColor(context,R.color.Red), android.graphics.PorterDuff.Mode.SRC_IN);
                else
                    ((QuestionViewHolder)holder).flagIcon.setColorFilter(null);

                if(Integer.valueOf(question.getUserVotedQuestion())!=0)
                    ((QuestionViewHolder)holder).votesIcon.setColorFilter(ContextCompat.getColor(context,R.color.like_blue), android.graphics.PorterDuff.Mode.SRC_IN);
                else
                    ((QuestionViewHolder)holder).votesIcon.setColorFilter(null);

                // drawables[0] is the left compound drawable of the answers count text. A nonzero
                // count tints it green and hides the "no answers" notice; zero clears the tint and
                // shows the notice.
                if(Integer.valueOf(question.getAnswersCount())!=0) {
                    Drawable[] drawables = ((QuestionViewHolder) holder).answersCount.getCompoundDrawables();
                    drawables[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.comment_green), android.graphics.PorterDuff.Mode.SRC_IN));
                    ((QuestionViewHolder) holder).noAnswersText.setVisibility(View.GONE);
                }
                else {
                    Drawable[] drawables = ((QuestionViewHolder) holder).answersCount.getCompoundDrawables();
                    drawables[0].setColorFilter(null);
                    ((QuestionViewHolder) holder).noAnswersText.setVisibility(View.VISIBLE);
                }



                // A question rejected (the string "1") hides both the overflow menu and the flag
                // icon. Otherwise the owner, matched by email, gets the overflow menu and everyone
                // else gets the flag icon.
                if(question.getIsRejectedByAdmin().equals("1")){
                    ((QuestionViewHolder) holder).moreIcon.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).flagIcon.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).noAnswersText.setVisibility(View.GONE);
                }
                else {
                    ((QuestionViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.VISIBLE);
                    if(!question.getUserEmail().equals(email)) {
                        ((QuestionViewHolder) holder).moreIcon.setVisibility(View.GONE);
                        ((QuestionViewHolder) holder).flagIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        ((QuestionViewHolder) holder).moreIcon.setVisibility(View.VISIBLE);
                        ((QuestionViewHolder) holder).flagIcon.setVisibility(View.GONE);
                    }
                }


                // Converts the stored creation time in epoch milliseconds into a relative label at
                // minute resolution. For example, a creation time 5 minutes before now gives "5
                // minutes ago".
                long a = System.currentTimeMillis();

                String date = String.valueOf(DateUtils.getRelativeTimeSpanString(Long.valueOf(question.getQuestionCreatedOn()),
                                a, DateUtils.MINUTE_IN_MILLIS)
                        );

                int adapterPosition = position;

                QuestionViewHolder questionViewHolder = (QuestionViewHolder)holder;
                // Ripple backgrounds are reapplied on every bind: borderless for the small icons,
                // bounded for the share text, answers count and vote area.
                questionViewHolder.flagIcon.setBackgroundResource(getSelectableItemBorderlessBackground(context));
                questionViewHolder.moreIcon.setBackgroundResource(getSelectableItemBorderlessBackground(context));
                questionViewHolder.shareText.setBackgroundResource(getSelectableItemBackground(context));
                questionViewHolder.answersCount.setBackgroundResource(getSelectableItemBackground(context));
                questionViewHolder.votesLayout.setBackgroundResource(getSelectableItemBackground(context));

                // Kept on the adapter so the share listener, which runs later, reads the category
                // from the latest header bind.
                categoryName = question.getCategoryName();
                questionViewHolder.userName.setText(question.getUserName());
                questionViewHolder.date.setText(date);
                questionViewHolder.votesCount.setText(""+question.getVotesCount());
                questionViewHolder.answersCount.setText(""+question.getAnswersCount());
                questionViewHolder.title.setText(question.getQuestionTitle());
                questionViewHolder.description.setText(question.getQuestionDescription());

                final String questionId = currentQuestion.getQuestionId();
                int votesCount = Integer.valueOf(currentQuestion.getVotesCount());
                int flagCount = Integer.valueOf(currentQuestion.getFlagsCount());
                // A one-element array holds the image request, so either branch can assign it
                // before the single into() call.
                final RequestBuilder[] builder = {null};

                String url = currentQuestion.getUserImageUrl();
                Log.v("userImg", "a: " + url);
                // A null or empty URL loads the bundled user_icon drawable by resource id; any
                // other value is loaded by Glide from the URL.
                if (url == null || url.equals("")) {
                    // no user image, show the bundled placeholder
                    builder[0] = Glide.with(context).load(Integer.valueOf(context.getResources().getIdentifier("user_icon", "drawable", context.getPackageName())));
                } else {
                    Log.v("userImg", "" + url);
                    builder[0] = Glide.with(context).load(url);
                }

                builder[0].into(questionViewHolder.imageView);

                // Runs after the rejection branch, so it has the last word on the flag icon:
                // hidden for the owner and shown for everyone else, including on rejected
                // questions.
                if(question.getUserEmail().equals(email)) {
                    ((QuestionViewHolder) holder).flagIcon.setVisibility(View.GONE);
                } else {
                    ((QuestionViewHolder) holder).flagIcon.setVisibility(View.VISIBLE);
                }


                // Replaces the listener set in QuestionViewHolder's constructor, since a view
                // keeps only one click listener. It captures the bound position, question id and
                // holder.
                questionViewHolder.votesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voteClicks++;
                        Log.v("votesCountLayout", "onClick" + voteClicks);
                        // voteClicks is shared by the whole adapter, so after the first vote,
                        // further taps from any header bind never reach voteQuestion.
                        if(voteClicks==1) {
                            TextView votesCount = ((QuestionViewHolder) holder).votesCount;
                            ImageView voteIcon = ((QuestionViewHolder) holder).votesIcon;
                            voteQuestion(adapterPosition, questionId, holder, votesCount, voteIcon);
                        }
                    }
                });

                // Also replaces the constructor's listener. The event name takes the form
                // "s_question_<category>_share", using the English category.
                questionViewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // CategoryUtils.toEnglishCategory maps the stored category name to the
                        // English form used in event names.
                        String cat = CategoryUtils.toEnglishCategory(categoryName);
                        EventLogger.logEvent("s_question_"+cat+"_share", "", context);
                        shareQuestion(questionId);
                    }
                });

                ((QuestionViewHolder) holder).answersCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the question fields into extras for QuestionDetailsActivity. The
                        // category name travels under the key "getCategoryId", and both counts are
                        // parsed to int, so a non-numeric count throws here.
                        Bundle bundle = new Bundle();
                        bundle.putString("getQuestionTitle", currentQuestion.getQuestionTitle());
                        bundle.putString("getCategoryId", currentQuestion.getCategoryName());
                        bundle.putString("getQuestionCreatedOn", currentQuestion.getQuestionCreatedOn());
                        bundle.putString("getQuestionDescription", currentQuestion.getQuestionDescription());
                        bundle.putString("getQuestionId", currentQuestion.getQuestionId());
                        bundle.putString("getQuestionTags", currentQuestion.getQuestionTags());
                        bundle.putString("getUserId", currentQuestion.getUserId());
                        bundle.putString("getUserName", currentQuestion.getUserName());
                        bundle.putInt("getAnswersCount", Integer.valueOf(currentQuestion.getAnswersCount()));
                        bundle.putInt("getVotesCount", Integer.valueOf(currentQuestion.getVotesCount()));
                        Intent intent = new Intent(view.getContext(), QuestionDetailsActivity.class);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    }
                });



                // Approval value 1 hides every status banner and enables the vote, answer and
                // share controls. Value 0 shows the waiting banner, hides the action row and
                // disables those controls. Any other value leaves whatever state the recycled view
                // last had.
                if (Integer.valueOf(currentQuestion.getIsApprovedByAdmin()) == 1) {
                    ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).container.setClickable(true);
                    ((QuestionViewHolder) holder).flagIcon.setClickable(true);
                    ((QuestionViewHolder) holder).votesCount.setClickable(false);
                    ((QuestionViewHolder) holder).votesIcon.setClickable(false);
                    ((QuestionViewHolder) holder).votesLayout.setClickable(true);
                    ((QuestionViewHolder) holder).answersCount.setClickable(true);
                    ((QuestionViewHolder) holder).shareText.setClickable(true);
                }
                else if (Integer.valueOf(currentQuestion.getIsApprovedByAdmin()) == 0) {
                    ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).container.setClickable(false);
                    ((QuestionViewHolder) holder).flagIcon.setClickable(false);
                    ((QuestionViewHolder) holder).votesCount.setClickable(true);
                    ((QuestionViewHolder) holder).votesIcon.setClickable(true);
                    ((QuestionViewHolder) holder).votesLayout.setClickable(false);
                    ((QuestionViewHolder) holder).answersCount.setClickable(false);
                    ((QuestionViewHolder) holder).shareText.setClickable(false);
                }

                // Checked after approval, so a rejection (value 1) overrides the approval layout:
                // only the reject banner shows and the action row is hidden.
                if (Integer.valueOf(currentQuestion.getIsRejectedByAdmin()) == 1) {
                    ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
                } else if (Integer.valueOf(currentQuestion.getIsRejectedByAdmin()) == 0) {
                    ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                }

                // Checked last, so a block (value 1) overrides both earlier steps. Example:
                // approved 1, rejected 1 and blocked 1 ends with only the block banner visible.
                if (Integer.valueOf(currentQuestion.getIsBlockedByAdmin()) == 1) {
                    ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).blockLayout.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
                } else if (Integer.valueOf(question.getIsBlockedByAdmin()) == 0) {
                    ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                }
            }
            break;
            // Answer rows take their data from answers.get(position); the question field is not
            // read in this branch.
            case 1: {
                // Same email lookup as the header branch, with "-1" when the preference is absent.
                String getCurrentEmail = context.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null);
                String email = "-1";
                if(getCurrentEmail != null)
                    email = decodeBase64(getCurrentEmail);

                String date = "";
                boolean isSelected = selectedPositions.contains(String.valueOf(position));

                AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                answerViewHolder.flagIcon.setBackgroundResource(getSelectableItemBorderlessBackground(context));
                answerViewHolder.deleteIcon.setBackgroundResource(getSelectableItemBorderlessBackground(context));

                // Same tint rule as the header flag: a nonzero user-flag value tints red, and zero
                // clears the filter.
                if(Integer.valueOf(answer.getuserFlagedAnswer())!=0)
                    answerViewHolder.flagIcon.setColorFilter(ContextCompat.getColor(context,R.color.Red), android.graphics.PorterDuff.Mode.SRC_IN);
                else
                    answerViewHolder.flagIcon.setColorFilter(null);

                answerViewHolder.userName.setText(answer.getUserName());
                long a = System.currentTimeMillis();
                // Same relative-time formatting as the header, based on the answer's creation
                // time.
                date = String.valueOf(DateUtils.getRelativeTimeSpanString(Long.valueOf(answer.getAnswerCreatedOn()),
                        a,DateUtils.MINUTE_IN_MILLIS));
                answerViewHolder.date.setText(date);

                Log.v("date2", "a: "+a);
                Log.v("date2", "b: "+answer.getAnswerCreatedOn());
                Log.v("date2", "b: "+date);

                answerViewHolder.answerText.setText(answer.getAnswerText());

                // Same avatar rule as the header: the bundled user_icon for a null or empty URL,
                // otherwise the URL itself.
                String url = answers.get(position).getUserImageUrl();
                if (url == null || url.equals("")) {
                    // no user image, show the bundled placeholder
                    Glide.with(context).load(Integer.valueOf(context.getResources().getIdentifier("user_icon", "drawable", context.getPackageName()))).into(answerViewHolder.imageView);
                } else {
                    Log.v("userImg", "" + url);
                    Glide.with(context).load(url).into(answerViewHolder.imageView);
                }

                // An unapproved answer (value 0) is shown only to its author; other viewers get
                // the row container hidden. Any other approval value shows the row.
                if(Integer.valueOf(answer.getIsApprovedByAdmin())==0) {
                    if(answer.getUserEmail().equals(email)){
                        answerViewHolder.container.setVisibility(View.VISIBLE);
                    }
                    else {
                        answerViewHolder.container.setVisibility(View.GONE);
                    }
                }
                else{
                    answerViewHolder.container.setVisibility(View.VISIBLE);
                }

                // The author sees the delete icon and everyone else sees the flag icon.
                if (answer.getUserEmail().equals(email)) {
                    answerViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                    answerViewHolder.flagIcon.setVisibility(View.GONE);
                } else {
                    answerViewHolder.flagIcon.setVisibility(View.VISIBLE);
                    answerViewHolder.deleteIcon.setVisibility(View.GONE);
                }

                // Any value other than 1 shows the waiting banner, so the author of a pending
                // answer sees it marked as awaiting approval.
                if(Integer.valueOf(answer.getIsApprovedByAdmin()) == 1)
                    answerViewHolder.waitingLayout.setVisibility(View.GONE);
                else
                    answerViewHolder.waitingLayout.setVisibility(View.VISIBLE);


                answerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads back the tag set at the top of onBindViewHolder, so the position
                        // is the one from the latest bind of this view.
                        int pos = (int) v.getTag();
                        if(selectedPositions.contains(String.valueOf(pos))){
                            selectedPositions.remove(String.valueOf(pos));
                        }
                        else {
                            selectedPositions.add(String.valueOf(pos));
                        }
                        // Rebinds every row, not just the tapped one.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Same lookup as getSelectableItemBackground, but for the borderless ripple.
     */
    public static int getSelectableItemBorderlessBackground(Context context) {
        int attrId = context.getResources().getIdentifier(
                "selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (attrId == 0) {
            // The framework borderless attribute exists only from Lollipop, so older devices fall
            // back to the bounded background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                attrId = android.R.attr.selectableItemBackgroundBorderless;
            }
            else {
                attrId = android.R.attr.selectableItemBackground;
            }
        }
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attrId, tv, true);
        return tv.resourceId;
    }

    /**
     * Builds an ACTION_SEND plain-text intent with a fixed subject and a message that embeds the
     * question id in a share link.
     */
    private void shareQuestion(String questionId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Salah Mashwara");
        String shareMessage = "\n\u0627\u0633 \u0633\u0648\u0627\u0644 \u06a9\u0627 \u062c\u0648\u0627\u0628 \u062f\u06cc\u062c\u0626\u06d2\u06d4\n\nhttps://share.example/question?questionId="
                + questionId + "\n\n";

        Log.v("shareIntent", questionId);
        Log.v("shareIntent", shareMessage);

        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // Uses the cached adapter context. createChooser shows the picker even when a default app
        // is set.
        context.startActivity(Intent.createChooser(intent, "choose one"));
    }

    /**
     * Reads the stored user id, decoding it from Base64 or using "-1" when it is absent, stamps
     * the vote with the current epoch milliseconds and posts it through ApiClient. The response
     * goes to QuestionVoteCallback, which receives this adapter, the icon, position, ids and count
     * view.
     */
    private void voteQuestion(int position, String questionId, RecyclerView.ViewHolder holder, TextView votesCount, ImageView voteIcon) {

        String voteTime = String.valueOf(System.currentTimeMillis());
        SharedPreferences preferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String email = preferences.getString("userEmail", null);
        String getUserId = preferences.getString("userId", null);
        String userId = "-1";

        if(getUserId !=null)
            userId = decodeBase64(getUserId);

        // Integer.valueOf throws NumberFormatException if questionId is not numeric, before any
        // request is built.
        ApiClient.getInstance().create().addVotedQuestion("addVotedQuestion",Integer.valueOf(questionId), userId, voteTime)
                .enqueue(new QuestionVoteCallback(this, voteIcon, position, questionId, userId, votesCount));
    }

    /**
     * Holds the header views. The constructor wires overflow, share, flag and vote listeners, and
     * onBindViewHolder later replaces the share and vote ones.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView userName, date, title, description, votesCount, shareText, answersCount, waitingText, blockText, rejectText;
        public ImageView moreIcon, imageView, flagIcon, votesIcon;
        public LinearLayout voteCommentRow, votesLayout, waitingLayout, rejectLayout, blockLayout;
        public CardView cardView;
        public RelativeLayout container;
        public View divider;
        public LinearLayout iconsLayout;
        public UrduTextView noAnswersText;
        public ConstraintLayout constraintLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            moreIcon = itemView.findViewById(R.id.quesList_dotMoreIcon);
            imageView = itemView.findViewById(R.id.quesList_img);
            userName = itemView.findViewById(R.id.quesList_userNameTv);
            date = itemView.findViewById(R.id.quesList_dateTv);
            title = itemView.findViewById(R.id.quesList_questionTitleTv);
            description = itemView.findViewById(R.id.quesList_questionDescTv);
            votesCount = itemView.findViewById(R.id.quesList_votesCountTxt);
            flagIcon = itemView.findViewById(R.id.quesList_quesFlag);
            votesIcon = itemView.findViewById(R.id.quesList_votesCountImg);
            answersCount = itemView.findViewById(R.id.quesList_answersCount);
            waitingText = itemView.findViewById(R.id.quesList_waitingForApprovalText);
            blockText = itemView.findViewById(R.id.quesList_blockText);
            rejectText = itemView.findViewById(R.id.quesList_rejectText);
            voteCommentRow = itemView.findViewById(R.id.quesList_voteCommentRow);
            container = itemView.findViewById(R.id.quesList_layoutContainer);
            cardView = itemView.findViewById(R.id.quesList_cardView);
            waitingLayout = itemView.findViewById(R.id.quesList_waitingForApprovalLayout);
            rejectLayout = itemView.findViewById(R.id.quesList_rejectLayout);
            blockLayout = itemView.findViewById(R.id.quesList_blockLayout);
            shareText = itemView.findViewById(R.id.quesList_shareText);
            votesLayout = itemView.findViewById(R.id.quesList_votesCountLayout);
            divider = itemView.findViewById(R.id.quesList_divider);
            iconsLayout = itemView.findViewById(R.id.quesList_icons);
            noAnswersText = itemView.findViewById(R.id.quesDetails_noAnswersAvailable);
            constraintLayout = itemView.findViewById(R.id.layoutConstraint);

            // Opens the question overflow menu anchored on the icon. Menu choices go to
            // QuestionMenuClickListener with the hosting activity's listener and the current
            // question.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION covers taps that arrive while the row is being removed or
                    // between layout passes.
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            Question question = QuestionAnswerAdapter.this.question;
                            AnswerActionListener actionListener = (AnswerActionListener) listener;
                            PopupMenu menu = new PopupMenu(actionListener.activity.context, v);
                            menu.getMenuInflater().inflate(R.menu.questions_more_menu, menu.getMenu());
                            menu.setOnMenuItemClickListener(new QuestionMenuClickListener(actionListener, question));
                            menu.show();
                        }
                    }
                }
            });

            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            // sharing is done by the listener set in onBindViewHolder
                            Question question = QuestionAnswerAdapter.this.question;
                        }
                    }
                }
            });

            // Marks the activity's flag state as changed, then asks the activity to unflag. When
            // unflagQuestion returns false, the flag-reason dialog opens for the activity's
            // question id; any exception is only logged.
            flagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            Question question = QuestionAnswerAdapter.this.question;
                            QuestionDetailsActivity activity = ((AnswerActionListener) listener).activity;
                            activity.isFlagChanged = true;
                            try {
                                if (!activity.unflagQuestion()) {
                                    FlagReasonDialog.newInstance(activity, activity.questionId)
                                            .show(activity.getSupportFragmentManager(), "dialog");
                                }
                            } catch (Exception e) {
                                Log.v("onQuesFlagClick", " " + e.getMessage());
                            }
                        }
                    }
                }
            });

            votesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            // voting is done by the listener set in onBindViewHolder
                            Question question = QuestionAnswerAdapter.this.question;
                        }
                    }
                }
            });


        }
    }

    /**
     * Holds the answer row views. Its flag and delete handlers read the current adapter position,
     * so they act on the right answer after rows shift.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView userName, date, answerText, waitingText, blockText;
        public ImageView flagIcon, imageView, deleteIcon;
        public LinearLayout waitingLayout, rejectLayout, blockLayout, container;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.answersList_userNameTv);
            date = itemView.findViewById(R.id.answersList_dateTv);
            answerText = itemView.findViewById(R.id.answersList_answerText);
            flagIcon = itemView.findViewById(R.id.answersList_answerFlag);
            waitingText = itemView.findViewById(R.id.quesList_waitingForApprovalText);
            blockText = itemView.findViewById(R.id.answersList_blockText);
            imageView = itemView.findViewById(R.id.answersList_img);
            deleteIcon = itemView.findViewById(R.id.answersList_answerDelete);
            waitingLayout = itemView.findViewById(R.id.answersList_waitingForApprovalLayout);
            rejectLayout = itemView.findViewById(R.id.answersList_rejectLayout);
            blockLayout = itemView.findViewById(R.id.answersList_blockLayout);
            container = itemView.findViewById(R.id.answersList_container);

            // Flag tap on an answer: records the position on the activity and installs a new
            // AnswerFlagger there for this answer.
            flagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            Answer answer = answers.get(pos);
                            QuestionDetailsActivity activity = ((AnswerActionListener) listener).activity;
                            activity.flaggedAnswerPosition = pos;
                            activity.listener = new AnswerFlagger(activity.context, activity.adapter, answer, pos);
                            AnswerFlagger flagger = activity.listener;
                            String answerId = flagger.answer.getAnswerId();
                            Log.v("saveFlagFirestore2", "A " + answerId);
                            SharedPreferences preferences = flagger.context.getSharedPreferences("userData", Context.MODE_PRIVATE);
                            preferences.getString("userEmail", null);
                            String encodedUserId = preferences.getString("userId", null);
                            // A missing stored id falls back to "-1".
                            String userId = encodedUserId != null ? flagger.decodeBase64(encodedUserId) : "-1";
                            // an answer this user already flagged gets its flag removed
                            if (Integer.valueOf(flagger.answer.getuserFlagedAnswer()) == 1) {
                                // If this user already flagged the answer (value 1), a delete-flag
                                // request is sent and its result goes to UnflagCallback. Otherwise
                                // flagged is set false, which makes the report dialog open below.
                                ApiClient.getInstance().create().deleteFlagAnswer("deleteFlagAnswer", Integer.valueOf(answerId), userId)
                                        .enqueue(new UnflagCallback(flagger, answerId));
                            } else {
                                flagger.flagged = false;
                            }
                            // When the answer was already flagged, whether the dialog opens
                            // depends on the value flagged holds after AnswerFlagger is
                            // constructed, because only the else branch above sets it.
                            if (!flagger.flagged) {
                                EventLogger.logEvent("s_answer_report_" + CategoryUtils.toEnglishCategory(activity.question.getCategoryName()),
                                        "", activity.context);
                                String questionId = activity.questionId;
                                FlagAnswerDialog dialog = new FlagAnswerDialog();
                                dialog.listener = activity;
                                dialog.questionId = questionId;
                                dialog.show(activity.getSupportFragmentManager(), "dialog");
                            }
                        }
                    }
                }
            });

            // Delete tap: shows the activity's progress dialog, then asks for confirmation. Yes
            // runs DeleteAnswerClickListener with the answer's question id, answer id and
            // position; no runs DismissLoadingClickListener.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            List<Answer> answerList = answers;
                            AnswerActionListener actionListener = (AnswerActionListener) listener;
                            String answerId = answerList.get(pos).getAnswerId();
                            String questionId = answerList.get(pos).getQuestionId();
                            actionListener.activity.progressDialog.show();
                            QuestionDetailsActivity activity = actionListener.activity;
                            activity.alertBuilder = new AlertDialog.Builder(activity.context);
                            activity.alertBuilder.setMessage(R.string.deleteComment);
                            // Not cancelable, so a back press or outside tap cannot close it; one
                            // of the two buttons must be chosen.
                            activity.alertBuilder.setCancelable(false);
                            activity.alertBuilder.setPositiveButton(R.string.yes, new DeleteAnswerClickListener(activity, questionId, answerId, pos));
                            activity.alertBuilder.setNegativeButton(R.string.no, new DismissLoadingClickListener(activity));
                            activity.alertBuilder.show();
                        }
                    }
                }
            });
        }
    }
}
