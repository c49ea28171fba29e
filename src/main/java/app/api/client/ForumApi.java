/*
 * Declares the Retrofit interface the app uses to reach its forum backend. Once a Retrofit
 * instance builds an implementation, each method creates a form-encoded POST to a relative PHP
 * path. It returns an unexecuted Call whose body is converted into one of the imported response
 * classes. Many methods post to the same script with overlapping fields, so the action value is
 * often the only thing that tells two requests apart. No state is held here: the caller runs each
 * Call with execute or enqueue, and a given Call object can run only once, so a retry needs clone.
 */
package app.api.client;

import com.zenlator.salahmashwara.API.Response.AddNewAnswerResponse;
import com.zenlator.salahmashwara.API.Response.AddNewQuestionResponse;
import com.zenlator.salahmashwara.API.Response.FlagResponse;
import com.zenlator.salahmashwara.API.Response.GetAllAnsweredQuestionsByUserResponse;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersAdminResponse;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersModResponse;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersResponse;
import com.zenlator.salahmashwara.API.Response.GetAllCategoriesResponse;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsAdminResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsModResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.GetAllUsersAdminResponse;
import com.zenlator.salahmashwara.API.Response.GetCategoryResponse;
import com.zenlator.salahmashwara.API.Response.GetQuestionByIdResponse;
import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.API.Response.TotalResponse;
import com.zenlator.salahmashwara.API.Response.VoteRemovedResponse;
import com.zenlator.salahmashwara.API.Response.VoteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForumApi {
    // Category APIs
    @FormUrlEncoded
    @POST("Category/category_api.php")
    Call<GetCategoryResponse> getCategoryByName(@Field("action") String action, @Field("categoryName") String categoryName);

    /**
     * Pages categories with categoryStart and categoryLimit rather than the page and perPage pair
     * used everywhere else. Both ints are passed through unchanged, so the caller must supply them
     * in whatever form category_api.php reads them.
     */
    @FormUrlEncoded
    @POST("Category/category_api.php")
    Call<GetAllCategoriesResponse> getCategories(@Field("action") String action, @Field("categoryStart") int categoryStart, @Field("categoryLimit") int categoryLimit);

    // User APIs
    @FormUrlEncoded
    @POST("User/signup.php")
    Call<LoginSignupResponse> registerUser(@Field("userName") String fullName, @Field("userEmail") String Email, @Field("userPassword") String password, @Field("userCreatedOn") String userCreatedOn, @Field("userLastLoginOn") String userLastLoginOn, @Field("userType") String userType, @Field("userDeviceId") String userDeviceId, @Field("userImageUrl") String imageURL, @Field("isAdmin") int isAdmin, @Field("isSuspended") int isSuspended, @Field("isEmailVerified") int isEmailVerified, @Field("isModerator") int isModerator);

    /**
     * Shares user_api.php with the signup, lookup, update and email methods below, differing from
     * them by action value and field set. The password argument is sent under the key
     * userPassword.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<LoginSignupResponse> loginUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("userPassword") String password);

    /**
     * Sends the same twelve fields as registerUser, but to user_api.php with an action, while
     * registerUser posts to signup.php without one. The four int flags always go out, even when 0,
     * whereas Retrofit leaves a null String argument out of the form entirely.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<LoginSignupResponse> signupUser(@Field("action") String action, @Field("userName") String fullName, @Field("userEmail") String Email, @Field("userPassword") String password, @Field("userCreatedOn") String userCreatedOn, @Field("userLastLoginOn") String userLastLoginOn, @Field("userType") String userType, @Field("userDeviceId") String userDeviceId, @Field("userImageUrl") String imageURL, @Field("isAdmin") int isAdmin, @Field("isSuspended") int isSuspended, @Field("isEmailVerified") int isEmailVerified, @Field("isModerator") int isModerator);

    /**
     * Looks a user up by email alone and parses into LoginSignupResponse, so one response class
     * serves login, both signup paths and this lookup.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<LoginSignupResponse> getUserWithEmail(@Field("action") String action, @Field("userEmail") String userEmail);

    /**
     * Generic single-column update: columnName names the column, columnValue carries the new
     * value, and userEmail selects the user. columnValue is a String, so a numeric value must be
     * turned into text by the caller before the call.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<StatusMessageResponse> updateUser(@Field("action") String action, @Field("columnName") String columnName, @Field("columnValue") String columnValue, @Field("userEmail") String userEmail);

    /**
     * Takes only action and userEmail, the same shape as sendPassResetEmail below.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<StatusMessageResponse> resendEmail(@Field("action") String action, @Field("userEmail") String userEmail);

    /**
     * Identical in fields and types to resendEmail, so the action string the caller passes is all
     * that separates a reset mail from a resend.
     */
    @FormUrlEncoded
    @POST("User/user_api.php")
    Call<StatusMessageResponse> sendPassResetEmail(@Field("action") String action, @Field("userEmail") String userEmail);

    // Question APIs
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<AddNewQuestionResponse> addQuestion(@Field("action") String action, @Field("questionTitle") String questionTitle, @Field("questionDescription") String questionDescription, @Field("questionCreatedOn") String questionCreatedOn, @Field("questionLastUpdatedOn") String questionLastUpdatedOn, @Field("questionTags") String questionTags, @Field("userId") int userId, @Field("categoryId") int categoryId, @Field("isApprovedByAdminId") int isApprovedByAdminId, @Field("isRejectedByAdminId") int isRejectedByAdminId, @Field("answersCount") int answersCount, @Field("votesCount") int votesCount, @Field("flagsCount") int flagsCount, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin);

    /**
     * Sends only the title, the description and the last-updated time for an existing questionId.
     * Tags, category, counters and the moderation fields that addQuestion sets are not part of
     * this request.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<StatusMessageResponse> editQuestionBasic(@Field("action") String action, @Field("questionId") int questionId, @Field("questionTitle") String questionTitle, @Field("questionDescription") String questionDescription, @Field("questionLastUpdatedOn") String questionLastUpdatedOn);

    /**
     * Sends userEmail alongside questionId, so the request names the viewer as well as the
     * question.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetQuestionByIdResponse> getQuestion(@Field("action") String action, @Field("questionId") int questionId, @Field("userEmail") String userEmail);

    /**
     * Unpaged search over questions: searchQuery takes the place of page and perPage. The result
     * is the same GetAllQuestionsResponse as the paged lists.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> getSearchedQuestions(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Same as getSearchedQuestions plus categoryName, which comes before userEmail. Both are
     * Strings, so swapped arguments still compile and each value is sent under the other key.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> searchQuestions(@Field("action") String action, @Field("categoryName") String categoryName, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Paged list for one category; argument order is category, viewer email, the four filter ints,
     * then page and perPage, e.g. page 2 with perPage 10.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> getQuestionsByCategory(@Field("action") String action, @Field("categoryName") String categoryName, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * First of two getAllQuestions overloads: this one has votesCountGreaterZero, so Java picks it
     * for eight arguments and the other for seven.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> getAllQuestions(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Field set identical to the eight-argument getAllQuestions, so the two requests differ only
     * by the action string supplied.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsPagedForUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Seven-argument overload with no votesCountGreaterZero parameter. The key is absent from the
     * form rather than sent as 0, and the script sees the two cases differently only if it checks
     * for presence.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> getAllQuestions(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same keys and types as getSearchedQuestions, so the action value decides whether the search
     * is scoped to the user.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<GetAllQuestionsResponse> searchQuestionsByUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Deletes by questionId alone and returns a StatusMessageResponse, not a question object.
     */
    @FormUrlEncoded
    @POST("Question/question_api.php")
    Call<StatusMessageResponse> deleteQuestion(@Field("action") String action, @Field("questionId") int questionId);

    // Answer APIs
    @FormUrlEncoded
    @POST("Answer/answer_api.php")
    Call<AddNewAnswerResponse> addAnswer(@Field("action") String action, @Field("questionId") int questionId, @Field("answerText") String answerText, @Field("answerCreatedOn") String answerCreatedOn, @Field("answererUserId") int answererUserId, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isApprovedByAdminId") int isApprovedByAdminId, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("isRejectedByAdminId") int isRejectedByAdminId, @Field("votesCount") int votesCount, @Field("flagsCount") int flagsCount);

    /**
     * Sends questionId together with answerId, as deleteAnswerAdmin and resolveAnswerFlag also do.
     */
    @FormUrlEncoded
    @POST("Answer/answer_api.php")
    Call<StatusMessageResponse> deleteAnswer(@Field("action") String action, @Field("answerId") int answerId, @Field("questionId") int questionId);

    /**
     * Paged answers for one question, narrowed by the same four filter ints as the question lists
     * and sent with the viewer's userEmail.
     */
    @FormUrlEncoded
    @POST("Answer/answer_api.php")
    Call<GetAllAnswersResponse> getAllAnswers(@Field("action") String action, @Field("questionId") int questionId, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Questions a user answered are fetched from answer_api.php, not question_api.php, and parse
     * into GetAllAnsweredQuestionsByUserResponse.
     */
    @FormUrlEncoded
    @POST("Answer/answer_api.php")
    Call<GetAllAnsweredQuestionsByUserResponse> listAnsweredQuestionsByUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Search counterpart of listAnsweredQuestionsByUser: searchQuery replaces page and perPage and
     * the response type is the same.
     */
    @FormUrlEncoded
    @POST("Answer/answer_api.php")
    Call<GetAllAnsweredQuestionsByUserResponse> listAnsweredQuestionsSearch(@Field("action") String action, @Field("userEmail") String userEmail, @Field("votesCountGreaterZero") int votesCountGreaterZero, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    // FlagQuestion APIs
    @FormUrlEncoded
    @POST("FlagQuestion/flag_question_api.php")
    Call<FlagResponse> addFlagQuestion(@Field("action") String action, @Field("questionId") int questionId, @Field("flagTypeName") String flagTypeName, @Field("flagByUserId") String flagByUserId, @Field("flagTime") String flagTime);

    /**
     * Removes a question flag keyed by questionId and flagByUserId, the same pair addFlagQuestion
     * sends. flagByUserId is a String in both, so a numeric id has to be passed as text.
     */
    @FormUrlEncoded
    @POST("FlagQuestion/flag_question_api.php")
    Call<StatusMessageResponse> deleteFlagQuestion(@Field("action") String action, @Field("questionId") int questionId, @Field("flagByUserId") String flagByUserId);

    // FlagAnswer APIs
    @FormUrlEncoded
    @POST("FlagAnswer/flag_answer_api.php")
    Call<FlagResponse> postAction(@Field("action") String action, @Field("answerId") int answerId, @Field("flagTypeName") String flagTypeName, @Field("flagByUserId") String flagByUserId, @Field("flagTime") String flagTime);

    /**
     * Takes only answerId with no user, unlike deleteFlagAnswer below, which also sends
     * flagByUserId.
     */
    @FormUrlEncoded
    @POST("FlagAnswer/flag_answer_api.php")
    Call<StatusMessageResponse> removeAnswerFlag(@Field("action") String action, @Field("answerId") int answerId);

    /**
     * Per-user removal of an answer flag on the same script that postAction writes to, keyed by
     * answerId and flagByUserId.
     */
    @FormUrlEncoded
    @POST("FlagAnswer/flag_answer_api.php")
    Call<StatusMessageResponse> deleteFlagAnswer(@Field("action") String action, @Field("answerId") int answerId, @Field("flagByUserId") String flagByUserId);

    // VotedQuestion APIs
    @FormUrlEncoded
    @POST("VotedQuestion/voted_question_api.php")
    Call<VoteResponse> addVotedQuestion(@Field("action") String action, @Field("questionId") int questionId, @Field("voteByUserId") String voteByUserId, @Field("voteTime") String voteTime);

    /**
     * Removes a vote keyed by questionId and voteByUserId. It parses into VoteRemovedResponse, not
     * the VoteResponse that addVotedQuestion returns.
     */
    @FormUrlEncoded
    @POST("VotedQuestion/voted_question_api.php")
    Call<VoteRemovedResponse> deleteVotedQuestion(@Field("action") String action, @Field("questionId") int questionId, @Field("voteByUserId") String voteByUserId);

    // Profile APIs
    @FormUrlEncoded
    @POST("Profile/user_profile.php")
    Call<TotalResponse> getTotalQuestionsByUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin);

    /**
     * Same fields and script as getTotalQuestionsByUser, and both return TotalResponse, so only
     * the action value decides which count comes back.
     */
    @FormUrlEncoded
    @POST("Profile/user_profile.php")
    Call<TotalResponse> getTotalAnswersByUser(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin);

    // Admin APIs
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getAllQuestionsAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * The admin question lists all take action, page and perPage only. The all, approved, rejected
     * and blocked variants are interchangeable on the wire apart from action.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getAllQuestionsApprovedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same request shape as the approved list; only action differs.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getAllQuestionsRejectedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same request shape as the other admin lists; only action differs.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getAllQuestionsBlockedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Unpaged admin search: searchQuery replaces page and perPage, and the response type is the
     * same as the admin lists.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getSearchedQuestionsAdmin(@Field("action") String action, @Field("searchQuery") String searchQuery);

    /**
     * Same shape as getSearchedQuestionsAdmin; the action value selects the approved subset.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getSearchedQuestionsApprovedAdmin(@Field("action") String action, @Field("searchQuery") String searchQuery);

    /**
     * Same shape as getSearchedQuestionsAdmin; the action value selects the rejected subset.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getSearchedQuestionsRejectedAdmin(@Field("action") String action, @Field("searchQuery") String searchQuery);

    /**
     * Same shape as getSearchedQuestionsAdmin; the action value selects the blocked subset.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> getSearchedQuestionsBlockedAdmin(@Field("action") String action, @Field("searchQuery") String searchQuery);

    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> questionApproveAdmin(@Field("action") String action, @Field("questionId") int questionId, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("AdminEmail") String adminEmail);

    /**
     * Identical in fields and types to questionUnblockAdmin below. The isBlockedByAdmin value is
     * whatever the caller passes, so both it and the action string decide the outcome.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> questionBlockAdmin(@Field("action") String action, @Field("questionId") int questionId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Same request shape as questionBlockAdmin; only the action string and the flag value the
     * caller passes differ.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> questionUnblockAdmin(@Field("action") String action, @Field("questionId") int questionId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Same fields as deleteQuestion, but posted to the admin question script.
     */
    @FormUrlEncoded
    @POST("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> deleteQuestionAdmin(@Field("action") String action, @Field("questionId") int questionId);

    /**
     * Answer counterpart of questionBlockAdmin on adminanswer_api.php. blockAnswer further down
     * sends the same keys to adminflag_api.php.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> answerBlockAdmin(@Field("action") String action, @Field("answerId") int answerId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Same request shape as answerBlockAdmin; action and the passed isBlockedByAdmin value
     * separate the two.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> answerUnblockAdmin(@Field("action") String action, @Field("answerId") int answerId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Like deleteAnswer, sends questionId along with answerId, but to the admin answer script.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> deleteAnswerAdmin(@Field("action") String action, @Field("answerId") int answerId, @Field("questionId") int questionId);

    /**
     * Admin answer lists mirror the admin question lists: action, page and perPage, with action
     * picking the subset.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> getAllAnswersAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same shape as getAllAnswersAdmin; action selects approved answers.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> getAllAnswersApprovedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same shape as getAllAnswersAdmin; action selects rejected answers.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> getAllAnswersRejectedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same shape as getAllAnswersAdmin; action selects blocked answers.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> getAllAnswersBlockedAdmin(@Field("action") String action, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * The only admin answer search here. It is unpaged and parses into the same
     * GetAllAnswersAdminResponse as the lists.
     */
    @FormUrlEncoded
    @POST("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> getSearchedAnswersApprovedAdmin(@Field("action") String action, @Field("searchQuery") String searchQuery);

    /**
     * Filter ints are ordered isAdmin, isEmailVerified, isModerator, isSuspended, unlike the
     * isAdmin, isSuspended, isEmailVerified, isModerator order of signupUser. All four are ints,
     * so a misordered argument still compiles and goes out under the wrong key.
     */
    @FormUrlEncoded
    @POST("Admin/adminmod_api.php")
    Call<GetAllUsersAdminResponse> getSearchUsers(@Field("action") String action, @Field("isAdmin") int isAdmin, @Field("isEmailVerified") int isEmailVerified, @Field("isModerator") int isModerator, @Field("isSuspended") int isSuspended, @Field("searchQuery") String searchQuery);

    /**
     * Paged form of getSearchUsers with the same four filters in the same order.
     */
    @FormUrlEncoded
    @POST("Admin/adminmod_api.php")
    Call<GetAllUsersAdminResponse> getAllUsers(@Field("action") String action, @Field("isAdmin") int isAdmin, @Field("isEmailVerified") int isEmailVerified, @Field("isModerator") int isModerator, @Field("isSuspended") int isSuspended, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Identical in fields and types to removeUserModerator; the action string and the isModerator
     * value passed decide the change.
     */
    @FormUrlEncoded
    @POST("Admin/adminmod_api.php")
    Call<StatusMessageResponse> makeUserModerator(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isModerator") int isModerator);

    /**
     * Same request shape as makeUserModerator.
     */
    @FormUrlEncoded
    @POST("Admin/adminmod_api.php")
    Call<StatusMessageResponse> removeUserModerator(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isModerator") int isModerator);

    /**
     * Unpaged search of flagged answers narrowed to one flagTypeName.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<GetAllFlaggedAnswersResponse> searchFlaggedAnswers(@Field("action") String action, @Field("flagTypeName") String flagTypeName, @Field("searchQuery") String searchQuery);

    /**
     * Paged list of flagged answers for one flagTypeName; the result type is shared with
     * searchFlaggedAnswers.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<GetAllFlaggedAnswersResponse> getFlaggedPage(@Field("action") String action, @Field("flagTypeName") String flagTypeName, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Question counterpart of searchFlaggedAnswers, parsed into GetAllFlaggedQuestionsResponse.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<GetAllFlaggedQuestionsResponse> getSearchedFlagQuestionsWithFlagTypeName(@Field("action") String action, @Field("flagTypeName") String flagTypeName, @Field("searchQuery") String searchQuery);

    /**
     * Paged flagged questions for one flagTypeName.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<GetAllFlaggedQuestionsResponse> getAllFlagQuestionsWithFlagTypeName(@Field("action") String action, @Field("flagTypeName") String flagTypeName, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Same script and identical fields as setQuestionFlagBlocked below, so the two calls differ
     * only by action.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setFlaggedQuestionBlocked(@Field("action") String action, @Field("questionId") int questionId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Keyed by answerId and questionId together, the same pair deleteAnswer sends.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> resolveAnswerFlag(@Field("action") String action, @Field("answerId") int answerId, @Field("questionId") int questionId);

    /**
     * Takes only questionId, so it applies to the question's flags as a whole and not to one
     * user's flag.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> dismissQuestionFlags(@Field("action") String action, @Field("questionId") int questionId);

    /**
     * Same request shape as setFlaggedQuestionBlocked.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setQuestionFlagBlocked(@Field("action") String action, @Field("questionId") int questionId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Same argument order and keys as questionApproveAdmin, but sent to the flag script.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setQuestionFlagApproval(@Field("action") String action, @Field("questionId") int questionId, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("AdminEmail") String adminEmail);

    /**
     * Same keys as answerBlockAdmin, sent to adminflag_api.php instead of adminanswer_api.php.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> blockAnswer(@Field("action") String action, @Field("answerId") int answerId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    /**
     * Same request shape as blockAnswer; action and the passed flag value separate them.
     */
    @FormUrlEncoded
    @POST("Admin/adminflag_api.php")
    Call<StatusMessageResponse> unblockAnswer(@Field("action") String action, @Field("answerId") int answerId, @Field("isBlockedByAdmin") int isBlockedByAdmin);

    // Moderator APIs
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> getAllQuestionsByMod(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Unpaged moderator search scoped by userEmail, with the same filter ints as
     * getAllQuestionsByMod.
     */
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> getSearchedQuestionsByMod(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Paged moderator list without userEmail, unlike getAllQuestionsByMod, so no user is named in
     * the request.
     */
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> listQuestionsModPaged(@Field("action") String action, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Unpaged counterpart of listQuestionsModPaged, also without userEmail.
     */
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> getSearchQuestionMod(@Field("action") String action, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Puts AdminEmail before the flag, the reverse of questionApproveAdmin. The types differ
     * (String and int), so copying arguments in the admin order fails to compile instead of
     * sending swapped values.
     */
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<StatusMessageResponse> moderateQuestionApproval(@Field("action") String action, @Field("questionId") int questionId, @Field("AdminEmail") String adminEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin);

    /**
     * Rejection counterpart that sends isRejectedByAdmin instead of isApprovedByAdmin, with the
     * same argument order.
     */
    @FormUrlEncoded
    @POST("Moderator/modquestion_api.php")
    Call<StatusMessageResponse> moderateQuestionRejection(@Field("action") String action, @Field("questionId") int questionId, @Field("AdminEmail") String adminEmail, @Field("isRejectedByAdmin") int isRejectedByAdmin);

    /**
     * Paged moderator answer list scoped by userEmail, mirroring getAllQuestionsByMod on the
     * answer script.
     */
    @FormUrlEncoded
    @POST("Moderator/modanswer_api.php")
    Call<GetAllAnswersModResponse> listAnswersModerated(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("page") int page, @Field("perPage") int perPage);

    /**
     * Unpaged search counterpart of listAnswersModerated.
     */
    @FormUrlEncoded
    @POST("Moderator/modanswer_api.php")
    Call<GetAllAnswersModResponse> searchAnswersModerator(@Field("action") String action, @Field("userEmail") String userEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin, @Field("isBlockedByAdmin") int isBlockedByAdmin, @Field("isRejectedByAdmin") int isRejectedByAdmin, @Field("searchQuery") String searchQuery);

    /**
     * Answer version of moderateQuestionApproval, with AdminEmail before the flag.
     */
    @FormUrlEncoded
    @POST("Moderator/modanswer_api.php")
    Call<StatusMessageResponse> moderateAnswerApproval(@Field("action") String action, @Field("answerId") int answerId, @Field("AdminEmail") String adminEmail, @Field("isApprovedByAdmin") int isApprovedByAdmin);

    /**
     * Answer version of moderateQuestionRejection, keyed by answerId.
     */
    @FormUrlEncoded
    @POST("Moderator/modanswer_api.php")
    Call<StatusMessageResponse> moderateAnswerRejection(@Field("action") String action, @Field("answerId") int answerId, @Field("AdminEmail") String adminEmail, @Field("isRejectedByAdmin") int isRejectedByAdmin);
}
