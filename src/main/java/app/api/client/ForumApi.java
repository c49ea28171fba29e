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

import i.t.b_2;
import i.t.d_2;
import i.t.l;
import retrofit2.Call;

public interface ForumApi {
    // Category APIs
    @d_2
    @l("Category/category_api.php")
    Call<GetCategoryResponse> getCategory(@b_2("action") String action, @b_2("categoryName") String categoryName);

    @d_2
    @l("Category/category_api.php")
    Call<GetAllCategoriesResponse> listCategories(@b_2("action") String action, @b_2("categoryStart") int categoryStart, @b_2("categoryLimit") int categoryLimit);

    // User APIs
    @d_2
    @l("User/signup.php")
    Call<LoginSignupResponse> createAccount(@b_2("userName") String fullName, @b_2("userEmail") String Email, @b_2("userPassword") String password, @b_2("userCreatedOn") String userCreatedOn, @b_2("userLastLoginOn") String userLastLoginOn, @b_2("userType") String userType, @b_2("userDeviceId") String userDeviceId, @b_2("userImageUrl") String imageURL, @b_2("isAdmin") int isAdmin, @b_2("isSuspended") int isSuspended, @b_2("isEmailVerified") int isEmailVerified, @b_2("isModerator") int isModerator);

    @d_2
    @l("User/user_api.php")
    Call<LoginSignupResponse> loginUser(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("userPassword") String password);

    @d_2
    @l("User/user_api.php")
    Call<LoginSignupResponse> registerUser(@b_2("action") String action, @b_2("userName") String fullName, @b_2("userEmail") String Email, @b_2("userPassword") String password, @b_2("userCreatedOn") String userCreatedOn, @b_2("userLastLoginOn") String userLastLoginOn, @b_2("userType") String userType, @b_2("userDeviceId") String userDeviceId, @b_2("userImageUrl") String imageURL, @b_2("isAdmin") int isAdmin, @b_2("isSuspended") int isSuspended, @b_2("isEmailVerified") int isEmailVerified, @b_2("isModerator") int isModerator);

    @d_2
    @l("User/user_api.php")
    Call<LoginSignupResponse> getUserByEmail(@b_2("action") String action, @b_2("userEmail") String userEmail);

    @d_2
    @l("User/user_api.php")
    Call<StatusMessageResponse> updateUserColumn(@b_2("action") String action, @b_2("columnName") String columnName, @b_2("columnValue") String columnValue, @b_2("userEmail") String userEmail);

    @d_2
    @l("User/user_api.php")
    Call<StatusMessageResponse> deactivateUser(@b_2("action") String action, @b_2("userEmail") String userEmail);

    @d_2
    @l("User/user_api.php")
    Call<StatusMessageResponse> removeUser(@b_2("action") String action, @b_2("userEmail") String userEmail);

    // Question APIs
    @d_2
    @l("Question/question_api.php")
    Call<AddNewQuestionResponse> addQuestion(@b_2("action") String action, @b_2("questionTitle") String questionTitle, @b_2("questionDescription") String questionDescription, @b_2("questionCreatedOn") String questionCreatedOn, @b_2("questionLastUpdatedOn") String questionLastUpdatedOn, @b_2("questionTags") String questionTags, @b_2("userId") int userId, @b_2("categoryId") int categoryId, @b_2("isApprovedByAdminId") int isApprovedByAdminId, @b_2("isRejectedByAdminId") int isRejectedByAdminId, @b_2("answersCount") int answersCount, @b_2("votesCount") int votesCount, @b_2("flagsCount") int flagsCount, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin);

    @d_2
    @l("Question/question_api.php")
    Call<StatusMessageResponse> updateQuestion(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("questionTitle") String questionTitle, @b_2("questionDescription") String questionDescription, @b_2("questionLastUpdatedOn") String questionLastUpdatedOn);

    @d_2
    @l("Question/question_api.php")
    Call<GetQuestionByIdResponse> getQuestionById(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("userEmail") String userEmail);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsBySearch(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsByCategory(@b_2("action") String action, @b_2("categoryName") String categoryName, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsByCategoryPaged(@b_2("action") String action, @b_2("categoryName") String categoryName, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsPaged(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsPagedForUser(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> listQuestionsByUser(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Question/question_api.php")
    Call<GetAllQuestionsResponse> searchQuestionsByUser(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Question/question_api.php")
    Call<StatusMessageResponse> setQuestionBlocked(@b_2("action") String action, @b_2("questionId") int questionId);

    // Answer APIs
    @d_2
    @l("Answer/answer_api.php")
    Call<AddNewAnswerResponse> addAnswer(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("answerText") String answerText, @b_2("answerCreatedOn") String answerCreatedOn, @b_2("answererUserId") int answererUserId, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isApprovedByAdminId") int isApprovedByAdminId, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("isRejectedByAdminId") int isRejectedByAdminId, @b_2("votesCount") int votesCount, @b_2("flagsCount") int flagsCount);

    @d_2
    @l("Answer/answer_api.php")
    Call<StatusMessageResponse> deleteAnswer(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("questionId") int questionId);

    @d_2
    @l("Answer/answer_api.php")
    Call<GetAllAnswersResponse> listAnswersByQuestion(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Answer/answer_api.php")
    Call<GetAllAnsweredQuestionsByUserResponse> listAnsweredQuestionsByUser(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Answer/answer_api.php")
    Call<GetAllAnsweredQuestionsByUserResponse> listAnsweredQuestionsSearch(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("votesCountGreaterZero") int votesCountGreaterZero, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    // FlagQuestion APIs
    @d_2
    @l("FlagQuestion/flag_question_api.php")
    Call<FlagResponse> flagQuestion(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("flagTypeName") String flagTypeName, @b_2("flagByUserId") String flagByUserId, @b_2("flagTime") String flagTime);

    @d_2
    @l("FlagQuestion/flag_question_api.php")
    Call<StatusMessageResponse> removeQuestionFlag(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("flagByUserId") String flagByUserId);

    // FlagAnswer APIs
    @d_2
    @l("FlagAnswer/flag_answer_api.php")
    Call<FlagResponse> flagAnswer(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("flagTypeName") String flagTypeName, @b_2("flagByUserId") String flagByUserId, @b_2("flagTime") String flagTime);

    @d_2
    @l("FlagAnswer/flag_answer_api.php")
    Call<StatusMessageResponse> removeAnswerFlag(@b_2("action") String action, @b_2("answerId") int answerId);

    @d_2
    @l("FlagAnswer/flag_answer_api.php")
    Call<StatusMessageResponse> unflagAnswerByUser(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("flagByUserId") String flagByUserId);

    // VotedQuestion APIs
    @d_2
    @l("VotedQuestion/voted_question_api.php")
    Call<VoteResponse> voteQuestion(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("voteByUserId") String voteByUserId, @b_2("voteTime") String voteTime);

    @d_2
    @l("VotedQuestion/voted_question_api.php")
    Call<VoteRemovedResponse> removeVote(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("voteByUserId") String voteByUserId);

    // Profile APIs
    @d_2
    @l("Profile/user_profile.php")
    Call<TotalResponse> getUserProfileSummary(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin);

    @d_2
    @l("Profile/user_profile.php")
    Call<TotalResponse> getUserProfileTotals(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin);

    // Admin APIs
    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> listQuestionsAdminAll(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> listQuestionsAdminBatch(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> listQuestionsAdminReview(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> listQuestionsAdminPaged(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> searchAdminQuestions(@b_2("action") String action, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> findAdminQuestions(@b_2("action") String action, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> filterAdminQuestions(@b_2("action") String action, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<GetAllQuestionsAdminResponse> queryAdminQuestions(@b_2("action") String action, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> approveQuestion(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("AdminEmail") String adminEmail);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> setQuestionBlockedStatus(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> setQuestionBlockedAdmin(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminquestion_api.php")
    Call<StatusMessageResponse> deleteQuestion(@b_2("action") String action, @b_2("questionId") int questionId);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> setAnswerBlockedStatus(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> setAnswerBlocked(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<StatusMessageResponse> deleteAnswerAdmin(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("questionId") int questionId);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> listAnswersAdminPage(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> listAnswersAdminBatch(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> listAnswersForAdmin(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> listAnswersForReview(@b_2("action") String action, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminanswer_api.php")
    Call<GetAllAnswersAdminResponse> listAnswersAdminSearch(@b_2("action") String action, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminmod_api.php")
    Call<GetAllUsersAdminResponse> listUsersAdmin(@b_2("action") String action, @b_2("isAdmin") int isAdmin, @b_2("isEmailVerified") int isEmailVerified, @b_2("isModerator") int isModerator, @b_2("isSuspended") int isSuspended, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminmod_api.php")
    Call<GetAllUsersAdminResponse> listUsersAdminPaged(@b_2("action") String action, @b_2("isAdmin") int isAdmin, @b_2("isEmailVerified") int isEmailVerified, @b_2("isModerator") int isModerator, @b_2("isSuspended") int isSuspended, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminmod_api.php")
    Call<StatusMessageResponse> setModeratorRole(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isModerator") int isModerator);

    @d_2
    @l("Admin/adminmod_api.php")
    Call<StatusMessageResponse> revokeModeratorRole(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isModerator") int isModerator);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<GetAllFlaggedAnswersResponse> listFlaggedAnswers(@b_2("action") String action, @b_2("flagTypeName") String flagTypeName, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<GetAllFlaggedAnswersResponse> listFlaggedAnswersPaged(@b_2("action") String action, @b_2("flagTypeName") String flagTypeName, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<GetAllFlaggedQuestionsResponse> listFlaggedQuestions(@b_2("action") String action, @b_2("flagTypeName") String flagTypeName, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<GetAllFlaggedQuestionsResponse> listFlaggedQuestionsPaged(@b_2("action") String action, @b_2("flagTypeName") String flagTypeName, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setFlaggedQuestionBlocked(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> resolveAnswerFlag(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("questionId") int questionId);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> dismissQuestionFlags(@b_2("action") String action, @b_2("questionId") int questionId);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setQuestionFlagBlocked(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setQuestionFlagApproval(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("AdminEmail") String adminEmail);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> blockFlaggedAnswer(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    @d_2
    @l("Admin/adminflag_api.php")
    Call<StatusMessageResponse> setAnswerBlockedFlag(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("isBlockedByAdmin") int isBlockedByAdmin);

    // Moderator APIs
    @d_2
    @l("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> listModeratedQuestions(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> listQuestionsModSearch(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> listQuestionsModPaged(@b_2("action") String action, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Moderator/modquestion_api.php")
    Call<GetAllQuestionsModResponse> listQuestionsModFiltered(@b_2("action") String action, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Moderator/modquestion_api.php")
    Call<StatusMessageResponse> moderateQuestionApproval(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("AdminEmail") String adminEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin);

    @d_2
    @l("Moderator/modquestion_api.php")
    Call<StatusMessageResponse> moderateQuestionRejection(@b_2("action") String action, @b_2("questionId") int questionId, @b_2("AdminEmail") String adminEmail, @b_2("isRejectedByAdmin") int isRejectedByAdmin);

    @d_2
    @l("Moderator/modanswer_api.php")
    Call<GetAllAnswersModResponse> listAnswersModerated(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("page") int page, @b_2("perPage") int perPage);

    @d_2
    @l("Moderator/modanswer_api.php")
    Call<GetAllAnswersModResponse> searchAnswersModerator(@b_2("action") String action, @b_2("userEmail") String userEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin, @b_2("isBlockedByAdmin") int isBlockedByAdmin, @b_2("isRejectedByAdmin") int isRejectedByAdmin, @b_2("searchQuery") String searchQuery);

    @d_2
    @l("Moderator/modanswer_api.php")
    Call<StatusMessageResponse> moderateAnswerApproval(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("AdminEmail") String adminEmail, @b_2("isApprovedByAdmin") int isApprovedByAdmin);

    @d_2
    @l("Moderator/modanswer_api.php")
    Call<StatusMessageResponse> moderateAnswerRejection(@b_2("action") String action, @b_2("answerId") int answerId, @b_2("AdminEmail") String adminEmail, @b_2("isRejectedByAdmin") int isRejectedByAdmin);
}
