// A stand-in for the app's PHP forum server, for tests and tries on this machine.
// This class is the forum itself: in-memory tables of users, categories, questions, answers,
// votes and flags, and one method per group of form `action`s the app sends. Every reply is a
// map that ForumServer writes as one JSON object: "status" (boolean), "reasonCode" (0 ok,
// 2 already done, 1 other failure), "message", plus the keys the app's Gson classes read.
// All element values are strings; counts are recomputed from the tables after every change.
package forumserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Each Table holds rows as mutable maps that are shared by reference, so any method that calls put
 * on a row returned by find or byId changes the stored data directly. The view methods therefore
 * copy a row before they add joined fields to it.
 */
final class Forum {

    /** One table: rows of string fields in insertion order (oldest first), with its own ids. */
    static final class Table {
        /**
         * This is the column where insert writes the generated id, and byId searches on it.
         * Moderation and flag methods also use it as the request parameter name, for example
         * "questionId" or "answerId".
         */
        final String idKey;
        final List<Map<String, String>> rows = new ArrayList<>();
        /**
         * The counter only grows and rows are never renumbered, so a deleted row's id is never
         * reused. Each Table has its own counter, so questionFlags and answerFlags can both hold a
         * row with flagId "1".
         */
        private long nextId = 1;

        Table(String idKey) {
            this.idKey = idKey;
        }

        /**
         * This overwrites whatever the caller put under idKey. Callers put "" there first only so
         * that the LinkedHashMap keeps the id as the first key in the JSON output. On a fresh
         * table the first row gets "1", the next "2", and so on.
         */
        Map<String, String> insert(Map<String, String> row) {
            row.put(idKey, String.valueOf(nextId++));
            rows.add(row);
            return row;
        }

        /**
         * This is a linear scan that returns the first row whose value equals the given one
         * exactly. Comparison is by string, so "07" does not find a row stored as "7". That is why
         * callers pass ids through id(), which turns "07" into "7".
         */
        Map<String, String> find(String key, String value) {
            for (Map<String, String> r : rows) {
                if (r.get(key).equals(value)) return r;
            }
            return null;
        }

        Map<String, String> byId(String id) {
            return find(idKey, id);
        }

        /**
         * Every counter in Forum comes from this method. refreshQuestion and refreshFlags recount
         * from scratch after a change instead of adding or subtracting one.
         */
        int count(String key, String value) {
            int n = 0;
            for (Map<String, String> r : rows) {
                if (r.get(key).equals(value)) n++;
            }
            return n;
        }

        /**
         * This reverses a copy, so the stored order stays oldest first. Sorting or filtering the
         * result never touches the table.
         */
        List<Map<String, String>> newestFirst() {
            List<Map<String, String>> list = new ArrayList<>(rows);
            Collections.reverse(list);
            return list;
        }
    }

    /**
     * The order of these keys is the key order of every user object sent back, because publicUser
     * and the signup paths loop over this array.
     */
    static final String[] USER_KEYS = {"userId", "userName", "userEmail", "userPassword",
            "userCreatedOn", "userLastLoginOn", "userType", "userDeviceId", "userImageUrl",
            "isAdmin", "isSuspended", "isEmailVerified", "isModerator"};
    /**
     * These three flags are copied as 0/1 bits when a question or answer is added. They also act
     * as optional equality filters in every list and in the totals.
     */
    static final String[] STATUS_KEYS = {"isApprovedByAdmin", "isBlockedByAdmin", "isRejectedByAdmin"};
    /**
     * In userList these keys filter as equalities. In addSeedUser they are normalised to "0"/"1"
     * with bit.
     */
    static final String[] USER_FILTER_KEYS = {"isAdmin", "isEmailVerified", "isModerator", "isSuspended"};

    final Table users = new Table("userId");
    final Table categories = new Table("categoryId");
    final Table questions = new Table("questionId");
    final Table answers = new Table("answerId");
    final Table votes = new Table("voteId");
    final Table questionFlags = new Table("flagId");
    final Table answerFlags = new Table("flagId");

    // ---- seed --------------------------------------------------------------------------

    void addSeedCategory(Map<String, String> c) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("categoryId", "");
        row.put("categoryName", text(c, "categoryName"));
        row.put("categoryImage", text(c, "categoryImage"));
        row.put("categoryTags", text(c, "categoryTags"));
        categories.insert(row);
    }

    void addSeedUser(Map<String, String> u) {
        Map<String, String> row = new LinkedHashMap<>();
        // Every user key is copied, with "" for any key the seed omits. The empty checks below
        // then fill in the time and type.
        for (String k : USER_KEYS) row.put(k, text(u, k));
        // A missing creation time becomes the current epoch milliseconds, and a missing last-login
        // time copies the creation time. With no times given, both fields end up equal.
        if (row.get("userCreatedOn").isEmpty()) row.put("userCreatedOn", now());
        if (row.get("userLastLoginOn").isEmpty()) row.put("userLastLoginOn", row.get("userCreatedOn"));
        if (row.get("userType").isEmpty()) row.put("userType", "app");
        // This runs after the copy loop, so it overwrites the four role and state fields with
        // normalised bits. For example, "true" or "yes" is stored as "0".
        for (String k : USER_FILTER_KEYS) row.put(k, bit(u, k));
        users.insert(row);
    }

    // ---- dispatch ----------------------------------------------------------------------

    Map<String, Object> handle(String path, Map<String, String> p) {
        // A request with no action field is only accepted on User/signup.php, and that path always
        // creates a "google" account. Every other path without an action gets reasonCode 1.
        String action = text(p, "action");
        if (action.isEmpty()) {
            if (path.endsWith("User/signup.php")) return signup(p, "google");
            return fail(1, "Unknown action");
        }
        switch (action) {
            // User/user_api.php and User/signup.php
            case "signupUser": return signup(p, "app");
            case "loginUser": return login(p);
            case "getUserWithEmail": return getUserWithEmail(p);
            case "updateUser": return updateUser(p);
            case "resendEmail": return resendEmail(p);
            case "sendPassResetEmail": return sendPassResetEmail(p);
            // Category/category_api.php
            case "getCategories": return getCategories(p);
            case "getCategoryWithName": return getCategoryWithName(p);
            // Question/question_api.php
            case "addQuestion": return addQuestion(p);
            case "editQuestionUser": return editQuestion(p, true);
            case "editQuestionBasic": return editQuestion(p, false);
            case "deleteQuestion":
            case "deleteQuestionAdmin": return deleteQuestion(p);
            case "getQuestion": return getQuestion(p);
            case "getAllQuestionsForum":
            case "getAllQuestions":
            case "getSearchedQuestions": return questionList(p, q -> true);
            case "getAllQuestionsByUser":
            case "getSearchedQuestionsByUser": {
                // If the email matches no user, uid is "-1". No stored question has that userId,
                // so the list comes back empty with "No data found".
                String uid = userIdOf(p.get("userEmail"));
                return questionList(p, q -> q.get("userId").equals(uid));
            }
            case "getAllQuestionsByCategory":
            case "getSearchedQuestionsCategory": {
                Map<String, String> c = categories.find("categoryName", text(p, "categoryName"));
                // If the category name is unknown, "-1" is used in its place. It matches no
                // question, so the reply is an empty list and not an error from a null category.
                String cid = c == null ? "-1" : c.get("categoryId");
                return questionList(p, q -> q.get("categoryId").equals(cid));
            }
            // Answer/answer_api.php
            case "addAnswer": return addAnswer(p);
            case "deleteAnswer":
            case "deleteAnswerAdmin": return deleteAnswer(p);
            case "getAllAnswers": return getAllAnswers(p);
            case "getAllAnswersByUser":
            case "getSearchedAnswersByUser": return answeredQuestions(p);
            // FlagQuestion, FlagAnswer
            case "addFlagQuestion": return addFlag(questionFlags, questions, p);
            case "deleteFlagQuestion": return deleteFlag(questionFlags, questions, p);
            case "addFlagAnswer": return addFlag(answerFlags, answers, p);
            case "deleteFlagAnswer": return deleteFlag(answerFlags, answers, p);
            case "answerFlagsRemove": return removeAllAnswerFlags(p);
            // VotedQuestion
            case "addVotedQuestion": return addVote(p);
            case "deleteVotedQuestion": return deleteVote(p);
            // Profile
            case "getTotalQuestionsByUser": return total(p, questions, "userId");
            case "getTotalAnswersByUser": return total(p, answers, "answererUserId");
            // Admin/adminquestion_api.php and Moderator/modquestion_api.php
            case "getAllQuestionsAdmin":
            case "getSearchedQuestionsAdmin":
            case "getAllQuestionsMod":
            case "getSearchedQuestionsMod": return modQuestionList(p, q -> true);
            case "getAllQuestionsApprovedAdmin":
            case "getSearchedQuestionsApprovedAdmin": return modQuestionList(p, q -> isSet(q, "isApprovedByAdmin"));
            case "getAllQuestionsRejectedAdmin":
            case "getSearchedQuestionsRejectedAdmin": return modQuestionList(p, q -> isSet(q, "isRejectedByAdmin"));
            case "getAllQuestionsBlockedAdmin":
            case "getSearchedQuestionsBlockedAdmin": return modQuestionList(p, q -> isSet(q, "isBlockedByAdmin"));
            case "getAllQuestionsApprovedByMod":
            case "getSearchedQuestionsApprovedByMod": {
                String uid = userIdOf(p.get("userEmail"));
                // These filters compare the id of the admin or moderator who last approved or
                // rejected the row. If the email is unknown, "-1" matches nothing. Stored ids
                // default to "0" when nobody acted.
                return modQuestionList(p, q -> q.get("isApprovedByAdminId").equals(uid));
            }
            case "getAllQuestionsRejectedByMod":
            case "getSearchedQuestionsRejectedByMod": {
                String uid = userIdOf(p.get("userEmail"));
                return modQuestionList(p, q -> q.get("isRejectedByAdminId").equals(uid));
            }
            case "questionApproveAdmin":
            case "questionApprove": return moderate(questions, p, true);
            case "questionReject": return moderate(questions, p, false);
            case "questionBlockAdmin": return setBlocked(questions, p, "1");
            case "questionUnblockAdmin": return setBlocked(questions, p, "0");
            // Admin/adminanswer_api.php and Moderator/modanswer_api.php
            case "getAllAnswersAdmin": return modAnswerList(p, a -> true);
            case "getAllAnswersApprovedAdmin":
            case "getSearchedAnswersApprovedAdmin": return modAnswerList(p, a -> isSet(a, "isApprovedByAdmin"));
            case "getAllAnswersRejectedAdmin": return modAnswerList(p, a -> isSet(a, "isRejectedByAdmin"));
            case "getAllAnswersBlockedAdmin": return modAnswerList(p, a -> isSet(a, "isBlockedByAdmin"));
            case "getAllAnswersApprovedByMod":
            case "getSearchedAnswersApprovedByMod": {
                String uid = userIdOf(p.get("userEmail"));
                return modAnswerList(p, a -> a.get("isApprovedByAdminId").equals(uid));
            }
            case "getAllAnswersRejectedByMod":
            case "getSearchedAnswersRejectedByMod": {
                String uid = userIdOf(p.get("userEmail"));
                return modAnswerList(p, a -> a.get("isRejectedByAdminId").equals(uid));
            }
            case "answerApprove": return moderate(answers, p, true);
            case "answerReject": return moderate(answers, p, false);
            case "answerBlockAdmin": return setBlocked(answers, p, "1");
            case "answerUnblockAdmin": return setBlocked(answers, p, "0");
            // Admin/adminmod_api.php
            case "getAllUsers":
            case "getSearchUsers": return userList(p);
            case "makeUserMod": return setModerator(p, "1");
            case "removeUserMod": return setModerator(p, "0");
            // Admin/adminflag_api.php
            case "getAllFlagQuestionsWithFlagTypeName":
            case "getSearchedFlagQuestionsWithFlagTypeName": return flaggedQuestions(p);
            case "getAllFlagAnswersWithFlagTypeName":
            case "getSearchedFlagAnswersWithFlagTypeName": return flaggedAnswers(p);
            default: return fail(1, "Unknown action");
        }
    }

    // ---- users -------------------------------------------------------------------------

    /** type is "google" for User/signup.php and "app" for signupUser, whatever the form says. */
    private Map<String, Object> signup(Map<String, String> p, String type) {
        String email = text(p, "userEmail").trim();
        if (email.isEmpty()) return fail(1, "Email is required");
        if (userByEmail(email) != null) return fail(1, "An account with this email already exists");
        // Only app sign-ups need a password. A Google sign-up keeps whatever password the form
        // carried, which is usually empty.
        if (type.equals("app") && text(p, "userPassword").isEmpty()) return fail(1, "Password is required");
        Map<String, String> u = new LinkedHashMap<>();
        // All user keys are taken from the form first. The lines that follow then overwrite email,
        // type and the four role and state fields, so a client cannot set them.
        for (String k : USER_KEYS) u.put(k, text(p, k));
        u.put("userEmail", email);
        u.put("userType", type);
        if (u.get("userCreatedOn").isEmpty()) u.put("userCreatedOn", now());
        if (u.get("userLastLoginOn").isEmpty()) u.put("userLastLoginOn", u.get("userCreatedOn"));
        // Roles are never taken from the client; a Google account is verified by Google.
        u.put("isAdmin", "0");
        u.put("isModerator", "0");
        u.put("isSuspended", "0");
        // App accounts start unverified, and login refuses them until resendEmail sets this to
        // "1".
        u.put("isEmailVerified", type.equals("google") ? "1" : "0");
        users.insert(u);
        // The reply carries the new user through publicUser, so the password comes back blank.
        Map<String, Object> r = ok(type.equals("google") ? "Account created"
                : "Account created. Verification email sent (stand-in: resendEmail marks it verified)");
        r.put("user", publicUser(u));
        return r;
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> u = userByEmail(p.get("userEmail"));
        if (u == null) return fail(1, "No account with this email");
        // An empty stored password never matches, even against an empty one sent in the form. An
        // account stored without a password therefore cannot log in through this action.
        if (u.get("userPassword").isEmpty() || !u.get("userPassword").equals(text(p, "userPassword"))) {
            return fail(1, "Incorrect email or password");
        }
        // The checks run in a fixed order: unknown email, then wrong password, then unverified,
        // then suspended. A suspended but unverified account reports "Email is not verified".
        if (!isSet(u, "isEmailVerified")) return fail(1, "Email is not verified");
        if (isSet(u, "isSuspended")) return fail(1, "This account is suspended");
        Map<String, Object> r = ok("Login successful");
        r.put("user", publicUser(u));
        return r;
    }

    private Map<String, Object> getUserWithEmail(Map<String, String> p) {
        Map<String, String> u = userByEmail(p.get("userEmail"));
        if (u == null) return fail(1, "Email does not exist.");
        Map<String, Object> r = ok("User found");
        r.put("user", publicUser(u));
        return r;
    }

    private Map<String, Object> updateUser(Map<String, String> p) {
        String column = text(p, "columnName");
        // Only these two columns can be written. Any other columnName, including a blank one,
        // fails before the user is even looked up.
        if (!column.equals("userDeviceId") && !column.equals("userLastLoginOn")) {
            return fail(1, "Column cannot be updated: " + column);
        }
        Map<String, String> u = userByEmail(p.get("userEmail"));
        if (u == null) return fail(1, "No account with this email");
        // The value is stored as sent, with no parsing. An absent columnValue stores "".
        u.put(column, text(p, "columnValue"));
        return ok("User updated");
    }

    private Map<String, Object> resendEmail(Map<String, String> p) {
        Map<String, String> u = userByEmail(p.get("userEmail"));
        if (u == null) return fail(1, "No account with this email");
        // The account is marked verified at once, so a following loginUser with the right password
        // succeeds.
        u.put("isEmailVerified", "1"); // stands in for the user clicking the link in the mail
        return ok("Verification email sent");
    }

    private Map<String, Object> sendPassResetEmail(Map<String, String> p) {
        if (userByEmail(p.get("userEmail")) == null) return fail(1, "Email does not exist.");
        return ok("Password reset email sent"); // nothing is sent
    }

    private Map<String, Object> userList(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : users.newestFirst()) {
            // Users are searched by name or email. The four filter keys apply only when the
            // request carries them.
            if (matches(u, p, USER_FILTER_KEYS) && found(p, u.get("userName"), u.get("userEmail"))) {
                Map<String, String> v = publicUser(u);
                // publicUser already blanks the password. Removing the key here drops it from user
                // lists altogether.
                v.remove("userPassword");
                out.add(v);
            }
        }
        return list(p, "users", out);
    }

    private Map<String, Object> setModerator(Map<String, String> p, String value) {
        Map<String, String> u = userByEmail(p.get("userEmail"));
        if (u == null) return fail(1, "No account with this email");
        u.put("isModerator", value);
        return ok(value.equals("1") ? "User is now a moderator" : "User is no longer a moderator");
    }

    // ---- categories --------------------------------------------------------------------

    private Map<String, Object> getCategories(Map<String, String> p) {
        // categoryStart is a 0-based row index, not a page, and negative values are clamped to 0.
        // For example, with start 2, limit 3 and 10 categories, rows 2, 3 and 4 are returned.
        int start = (int) Math.max(0, num(p.get("categoryStart"), 0));
        // With no categoryLimit sent, the cap is Integer.MAX_VALUE, so every category from start
        // onward is returned. A limit of 0 or below returns nothing, and the reply is then a
        // failure.
        long limit = num(p.get("categoryLimit"), Integer.MAX_VALUE);
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = start; i < categories.rows.size() && out.size() < limit; i++) {
            out.add(new LinkedHashMap<>(categories.rows.get(i)));
        }
        // The "Categorys" key is set even on failure, so the app always finds a list, possibly an
        // empty one.
        Map<String, Object> r = out.isEmpty() ? fail(1, "No data found") : ok("Categories found");
        r.put("Categorys", out);
        return r;
    }

    private Map<String, Object> getCategoryWithName(Map<String, String> p) {
        // The name must match exactly, including case; no trimming is done.
        Map<String, String> c = categories.find("categoryName", text(p, "categoryName"));
        if (c == null) return fail(1, "Category not found");
        Map<String, Object> r = ok("Category found");
        r.put("category", new LinkedHashMap<>(c));
        return r;
    }

    // ---- questions ---------------------------------------------------------------------

    private Map<String, Object> addQuestion(Map<String, String> p) {
        // Both lookups run before any check, and failures are reported in the order user,
        // category, title. An id that is not a number becomes "-1" and finds nothing.
        Map<String, String> u = users.byId(id(p, "userId"));
        Map<String, String> c = categories.byId(id(p, "categoryId"));
        if (u == null) return fail(1, "Unknown user");
        if (c == null) return fail(1, "Unknown category");
        if (text(p, "questionTitle").trim().isEmpty()) return fail(1, "Question title is required");
        Map<String, String> q = new LinkedHashMap<>();
        q.put("questionId", "");
        q.put("userId", u.get("userId"));
        q.put("categoryId", c.get("categoryId"));
        q.put("questionTitle", text(p, "questionTitle"));
        q.put("questionDescription", text(p, "questionDescription"));
        q.put("questionTags", text(p, "questionTags"));
        // A client-supplied creation time is kept as sent. A blank one becomes the current epoch
        // milliseconds.
        q.put("questionCreatedOn", text(p, "questionCreatedOn").isEmpty() ? now() : text(p, "questionCreatedOn"));
        // A blank update time is stored as the literal string "null", not as an empty string.
        q.put("questionLastUpdatedOn", text(p, "questionLastUpdatedOn").isEmpty() ? "null" : text(p, "questionLastUpdatedOn"));
        // The client can set the approved, blocked or rejected bits on creation. Anything other
        // than 1 stores "0".
        for (String k : STATUS_KEYS) q.put(k, bit(p, k));
        // Admin ids sent by the client are kept if they are numbers 0 or above. Negative or
        // non-numeric values become "0".
        q.put("isApprovedByAdminId", adminId(p, "isApprovedByAdminId"));
        q.put("isRejectedByAdminId", adminId(p, "isRejectedByAdminId"));
        questions.insert(q);
        // refreshQuestion adds answersCount, votesCount and flagsCount, all "0" for a new
        // question. After this, every stored question has those keys, and list sorting and votesOk
        // rely on them.
        refreshQuestion(q);
        Map<String, Object> r = ok("Question sent for approval");
        r.put("questionId", q.get("questionId"));
        return r;
    }

    private Map<String, Object> editQuestion(Map<String, String> p, boolean byUser) {
        // Only the title, description and update time change. The category, tags and author are
        // kept.
        Map<String, String> q = questions.byId(id(p, "questionId"));
        if (q == null) return fail(1, "Question not found");
        if (text(p, "questionTitle").trim().isEmpty()) return fail(1, "Question title is required");
        q.put("questionTitle", text(p, "questionTitle"));
        q.put("questionDescription", text(p, "questionDescription"));
        q.put("questionLastUpdatedOn", text(p, "questionLastUpdatedOn").isEmpty() ? now() : text(p, "questionLastUpdatedOn"));
        // Only the approved and rejected bits are cleared. isBlockedByAdmin and the stored admin
        // ids keep their values.
        if (byUser) { // the user's edit goes back to moderation
            q.put("isApprovedByAdmin", "0");
            q.put("isRejectedByAdmin", "0");
        }
        return ok(byUser ? "Updated question has been sent for approval" : "Question updated");
    }

    private Map<String, Object> deleteQuestion(Map<String, String> p) {
        Map<String, String> q = questions.byId(id(p, "questionId"));
        if (q == null) return fail(1, "Question not found");
        String qid = q.get("questionId");
        // Answer flags are removed first, while the answers still exist to give their answerIds.
        // If the answers were deleted first, their flags could no longer be found by question.
        for (Map<String, String> a : answers.rows) {
            if (a.get("questionId").equals(qid)) removeWhere(answerFlags, "answerId", a.get("answerId"));
        }
        removeWhere(answers, "questionId", qid);
        removeWhere(votes, "questionId", qid);
        removeWhere(questionFlags, "questionId", qid);
        // The question row goes last, after its answers, votes and question flags. No other table
        // is left pointing at its id.
        questions.rows.remove(q);
        return ok("Deleted successfully.");
    }

    private Map<String, Object> getQuestion(Map<String, String> p) {
        Map<String, String> q = questions.byId(id(p, "questionId"));
        if (q == null) return fail(1, "Question not found");
        Map<String, Object> r = ok("Question found");
        // An unknown or missing email gives requester "-1", so both userVotedQuestion and
        // userFlagedQuestion come out "0".
        r.put("question", withRequester(questionView(q), userIdOf(p.get("userEmail"))));
        return r;
    }

    /** Question lists of the forum screens: filters as sent, per-requester fields, paged if sent. */
    private Map<String, Object> questionList(Map<String, String> p, Predicate<Map<String, String>> extra) {
        String requester = userIdOf(p.get("userEmail"));
        List<Map<String, String>> rows = questions.newestFirst();
        // The sort runs on the newest-first copy. List.sort is stable, so questions with equal
        // vote counts stay newest first. The same flag also makes votesOk drop questions with zero
        // votes.
        if (text(p, "votesCountGreaterZero").equals("1")) { // "popular": most votes first
            rows.sort((a, b) -> Long.compare(num(b.get("votesCount"), 0), num(a.get("votesCount"), 0)));
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : rows) {
            // Each filter is optional: the route predicate, the status bits present in the
            // request, the vote flag and the search text over title, description and tags.
            if (extra.test(q) && matches(q, p, STATUS_KEYS) && votesOk(q, p) && questionFound(q, p)) {
                out.add(withRequester(questionView(q), requester));
            }
        }
        return list(p, "questions", out);
    }

    /** Question lists of the admin and moderator screens (no per-requester fields). */
    private Map<String, Object> modQuestionList(Map<String, String> p, Predicate<Map<String, String>> extra) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : questions.newestFirst()) {
            // Unlike questionList, no vote filter and no vote ordering apply here, and no
            // requester fields are added.
            if (extra.test(q) && matches(q, p, STATUS_KEYS) && questionFound(q, p)) out.add(questionView(q));
        }
        return list(p, "questions", out);
    }

    // ---- answers -----------------------------------------------------------------------

    private Map<String, Object> addAnswer(Map<String, String> p) {
        // Failures are reported in the order question, user, empty text. Text that is only blanks
        // counts as empty.
        Map<String, String> q = questions.byId(id(p, "questionId"));
        Map<String, String> u = users.byId(id(p, "answererUserId"));
        if (q == null) return fail(1, "Question not found");
        if (u == null) return fail(1, "Unknown user");
        if (text(p, "answerText").trim().isEmpty()) return fail(1, "Answer text is required");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("answerId", "");
        a.put("questionId", q.get("questionId"));
        a.put("answerText", text(p, "answerText"));
        a.put("answerCreatedOn", text(p, "answerCreatedOn").isEmpty() ? now() : text(p, "answerCreatedOn"));
        a.put("answererUserId", u.get("userId"));
        for (String k : STATUS_KEYS) a.put(k, bit(p, k));
        a.put("isApprovedByAdminId", adminId(p, "isApprovedByAdminId"));
        a.put("isRejectedByAdminId", adminId(p, "isRejectedByAdminId"));
        // Answer counters are set here to "0". Only flag actions change flagsCount later, because
        // there is no action that votes on an answer.
        a.put("votesCount", "0");
        a.put("flagsCount", "0");
        answers.insert(a);
        // The parent's answersCount is recounted from the answers table, which now holds the new
        // row.
        refreshQuestion(q);
        Map<String, Object> r = ok("Answer added");
        r.put("answerId", a.get("answerId"));
        return r;
    }

    private Map<String, Object> deleteAnswer(Map<String, String> p) {
        Map<String, String> a = answers.byId(id(p, "answerId"));
        if (a == null) return fail(1, "Answer not found");
        // The answer's flags go before the row itself, so flaggedAnswers never meets a flag whose
        // answer is gone.
        removeWhere(answerFlags, "answerId", a.get("answerId"));
        answers.rows.remove(a);
        Map<String, String> q = questions.byId(a.get("questionId"));
        // The parent question is refreshed only if it still exists. Its answersCount drops by one.
        if (q != null) refreshQuestion(q);
        return ok("Answer deleted");
    }

    /** The answers under one question, oldest first. */
    private Map<String, Object> getAllAnswers(Map<String, String> p) {
        // The question id is canonicalised, so "007" lists the answers of question "7". A missing
        // id gives "-1" and an empty list.
        String qid = id(p, "questionId");
        String requester = userIdOf(p.get("userEmail"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : answers.rows) {
            // Answers are filtered by status bits, by the vote flag and by search text in the
            // answer body only.
            if (a.get("questionId").equals(qid) && matches(a, p, STATUS_KEYS) && votesOk(a, p)
                    && found(p, a.get("answerText"))) {
                Map<String, String> v = answerView(a);
                // The requester is "-1" when the email is unknown, which makes this "0".
                v.put("userFlagedAnswer", hasFlag(answerFlags, a, requester) ? "1" : "0");
                v.put("userVotedAnswer", "0"); // there is no answer-vote action
                out.add(v);
            }
        }
        return list(p, "answers", out);
    }

    /** The questions the user answered (their answers filtered as sent), latest answer first. */
    private Map<String, Object> answeredQuestions(Map<String, String> p) {
        Map<String, String> user = userByEmail(p.get("userEmail"));
        // An unknown email gives "-1". No answer carries that answererUserId, so the loop below
        // adds nothing and the reply is an empty-list failure.
        String uid = user == null ? "-1" : user.get("userId");
        Map<String, Map<String, String>> byQuestion = new LinkedHashMap<>();
        for (Map<String, String> a : answers.newestFirst()) {
            Map<String, String> q = questions.byId(a.get("questionId"));
            // The skip for questions already seen is what makes each question appear once. Because
            // answers are read newest first, a question's place follows the user's newest answer
            // that passes the filters.
            if (q == null || !a.get("answererUserId").equals(uid) || byQuestion.containsKey(q.get("questionId"))) continue;
            if (!matches(a, p, STATUS_KEYS) || !votesOk(a, p)) continue;
            // The search matches either the answer text or the question's title, description or
            // tags. For example, query "loop" keeps a question whose title mentions loops even if
            // the answer does not.
            if (found(p, a.get("answerText")) || questionFound(q, p)) byQuestion.put(q.get("questionId"), q);
        }
        List<Map<String, String>> out = new ArrayList<>();
        // The LinkedHashMap keeps insertion order, so the output stays newest answer first.
        for (Map<String, String> q : byQuestion.values()) {
            Map<String, String> v = withRequester(questionView(q), uid);
            v.put("answererUserName", user.get("userName"));
            v.put("answererUserEmail", user.get("userEmail"));
            v.put("answererUserImageUrl", user.get("userImageUrl"));
            out.add(v);
        }
        return list(p, "questions", out);
    }

    /** Answer lists of the admin and moderator screens, newest first. */
    private Map<String, Object> modAnswerList(Map<String, String> p, Predicate<Map<String, String>> extra) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : answers.newestFirst()) {
            // Only the answer text is searched here. The admin flag lists, by contrast, also join
            // in the flagger.
            if (extra.test(a) && matches(a, p, STATUS_KEYS) && found(p, a.get("answerText"))) out.add(answerView(a));
        }
        return list(p, "answers", out);
    }

    // ---- moderation (questions and answers alike) ---------------------------------------

    private Map<String, Object> moderate(Table t, Map<String, String> p, boolean approve) {
        // The id parameter follows the table: "questionId" for questions and "answerId" for
        // answers.
        Map<String, String> row = t.byId(id(p, t.idKey));
        if (row == null) return fail(1, "Not found");
        // The actor comes from the "AdminEmail" parameter, not "userEmail". An unknown email and a
        // plain user get the same failure.
        Map<String, String> actor = userByEmail(p.get("AdminEmail"));
        if (actor == null || !(isSet(actor, "isAdmin") || isSet(actor, "isModerator"))) {
            return fail(1, "Only an admin or a moderator can do this");
        }
        // Approving and rejecting are mutually exclusive. Each call sets one bit to "1" and the
        // other to "0", and isBlockedByAdmin is not touched.
        row.put("isApprovedByAdmin", approve ? "1" : "0");
        row.put("isRejectedByAdmin", approve ? "0" : "1");
        // Only the id column for this decision is written. The other one keeps its earlier value,
        // so a row that was rejected and then approved carries both ids.
        row.put(approve ? "isApprovedByAdminId" : "isRejectedByAdminId", actor.get("userId"));
        return ok(approve ? "Approved" : "Rejected");
    }

    private Map<String, Object> setBlocked(Table t, Map<String, String> p, String value) {
        Map<String, String> row = t.byId(id(p, t.idKey));
        if (row == null) return fail(1, "Not found");
        row.put("isBlockedByAdmin", value);
        return ok(value.equals("1") ? "Blocked" : "Unblocked");
    }

    // ---- flags -------------------------------------------------------------------------

    private Map<String, Object> addFlag(Table flags, Table targets, Map<String, String> p) {
        // targets.idKey picks both the parameter name and the column in the flag row: "questionId"
        // for questions and "answerId" for answers.
        Map<String, String> target = targets.byId(id(p, targets.idKey));
        Map<String, String> user = users.byId(id(p, "flagByUserId"));
        if (target == null) return fail(1, "Not found");
        if (user == null) return fail(1, "Please log in to flag");
        // A reason made only of blanks is refused. A reason that is accepted is stored untrimmed
        // as flagType.
        if (text(p, "flagTypeName").trim().isEmpty()) return fail(1, "Choose a reason");
        // A second flag by the same user on the same target gets reasonCode 2. This check
        // guarantees at most one flag per user and target.
        if (hasFlag(flags, target, user.get("userId"))) return fail(2, "You have already flagged this");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("flagId", "");
        f.put(targets.idKey, target.get(targets.idKey));
        f.put("flagType", text(p, "flagTypeName"));
        f.put("flagByUserId", user.get("userId"));
        f.put("flagTime", text(p, "flagTime").isEmpty() ? now() : text(p, "flagTime"));
        flags.insert(f);
        // For questions this recounts all three question counters; for answers it recounts only
        // flagsCount.
        refreshFlags(flags, targets, target);
        Map<String, Object> r = ok("Flagged");
        r.put("flagId", f.get("flagId"));
        return r;
    }

    private Map<String, Object> deleteFlag(Table flags, Table targets, Map<String, String> p) {
        Map<String, String> target = targets.byId(id(p, targets.idKey));
        if (target == null) return fail(1, "Not found");
        // The flagging user's id is canonicalised the same way it was when stored. For example,
        // "03" removes a flag stored by user "3".
        String key = targets.idKey, tid = target.get(key), uid = id(p, "flagByUserId");
        // removeIf returns false when nothing matched, and that case is reported as reasonCode 1,
        // not 2.
        if (!flags.rows.removeIf(f -> f.get(key).equals(tid) && f.get("flagByUserId").equals(uid))) {
            return fail(1, "You have not flagged this");
        }
        refreshFlags(flags, targets, target);
        return ok("Flag removed");
    }

    private Map<String, Object> removeAllAnswerFlags(Map<String, String> p) {
        Map<String, String> a = answers.byId(id(p, "answerId"));
        if (a == null) return fail(1, "Answer not found");
        removeWhere(answerFlags, "answerId", a.get("answerId"));
        // Recounting after the removal leaves the answer's flagsCount at "0".
        refreshFlags(answerFlags, answers, a);
        return ok("Flags removed from the answer");
    }

    /** One row per flag record of the asked type, newest flag first. */
    private Map<String, Object> flaggedQuestions(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        // Each flag record gives one row, so a question flagged by three users with the same
        // reason appears three times. The reason must equal flagTypeName exactly. Because addFlag
        // refuses blank reasons, a request without flagTypeName matches nothing.
        for (Map<String, String> f : questionFlags.newestFirst()) {
            Map<String, String> q = questions.byId(f.get("questionId"));
            if (q != null && f.get("flagType").equals(text(p, "flagTypeName")) && questionFound(q, p)) {
                Map<String, String> v = questionView(q);
                // The author's public fields are layered over the question view. withFlag then
                // adds the flag fields, including the flagger's name, email and image.
                v.putAll(publicUser(users.byId(q.get("userId"))));
                out.add(withFlag(v, f));
            }
        }
        return list(p, "FlagQuestions", out);
    }

    private Map<String, Object> flaggedAnswers(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : answerFlags.newestFirst()) {
            Map<String, String> a = answers.byId(f.get("answerId"));
            if (a != null && f.get("flagType").equals(text(p, "flagTypeName")) && found(p, a.get("answerText"))) {
                // The raw answer row is copied and the answerer's fields are merged in. No
                // category or question data is joined here.
                Map<String, String> v = new LinkedHashMap<>(a);
                v.putAll(publicUser(users.byId(a.get("answererUserId"))));
                out.add(withFlag(v, f));
            }
        }
        return list(p, "FlagAnswers", out);
    }

    // ---- votes and totals ----------------------------------------------------------------

    private Map<String, Object> addVote(Map<String, String> p) {
        Map<String, String> q = questions.byId(id(p, "questionId"));
        Map<String, String> user = users.byId(id(p, "voteByUserId"));
        if (q == null) return fail(1, "Question not found");
        if (user == null) return fail(1, "Please log in to vote");
        // A repeat vote by the same user gets reasonCode 2, so each user has at most one vote per
        // question.
        if (findVote(q, user.get("userId")) != null) return fail(2, "You have already voted this question");
        Map<String, String> v = new LinkedHashMap<>();
        v.put("voteId", "");
        v.put("questionId", q.get("questionId"));
        v.put("voteByUserId", user.get("userId"));
        v.put("voteTime", text(p, "voteTime").isEmpty() ? now() : text(p, "voteTime"));
        votes.insert(v);
        refreshQuestion(q);
        Map<String, Object> r = ok("Question voted");
        // votesCount goes back as a JSON number, not a string like the stored field. It is read
        // after refreshQuestion, so it already counts the new vote.
        r.put("votesCount", Integer.valueOf(q.get("votesCount")));
        r.put("voteId", v.get("voteId"));
        return r;
    }

    private Map<String, Object> deleteVote(Map<String, String> p) {
        Map<String, String> q = questions.byId(id(p, "questionId"));
        if (q == null) return fail(1, "Question not found");
        // findVote compares the canonical voter id. A missing voteByUserId gives "-1", which finds
        // no vote.
        Map<String, String> v = findVote(q, id(p, "voteByUserId"));
        if (v == null) return fail(1, "You have not voted this question");
        votes.rows.remove(v);
        refreshQuestion(q);
        Map<String, Object> r = ok("Vote removed");
        r.put("votesCount", Integer.valueOf(q.get("votesCount")));
        return r;
    }

    /**
     * authorKey names the column that holds the writer's id: "userId" for questions and
     * "answererUserId" for answers. Status bits in the request narrow the count, for example only
     * approved questions.
     */
    private Map<String, Object> total(Map<String, String> p, Table t, String authorKey) {
        Map<String, String> user = userByEmail(p.get("userEmail"));
        if (user == null) return fail(1, "No account with this email");
        int n = 0;
        for (Map<String, String> row : t.rows) {
            if (row.get(authorKey).equals(user.get("userId")) && matches(row, p, STATUS_KEYS)) n++;
        }
        Map<String, Object> r = ok("Total found");
        // The total is sent as a string, unlike votesCount in the vote replies.
        r.put("total", String.valueOf(n));
        return r;
    }

    // ---- views: stored rows joined into the objects the app reads ------------------------

    /** Question + its category + author name, e-mail and image (Question/ModQuestion keys). */
    private Map<String, String> questionView(Map<String, String> q) {
        Map<String, String> v = new LinkedHashMap<>(q);
        Map<String, String> c = categories.byId(q.get("categoryId"));
        // A question whose category is missing gets blank category fields instead of failing.
        v.put("categoryName", c == null ? "" : c.get("categoryName"));
        v.put("categoryImage", c == null ? "" : c.get("categoryImage"));
        v.put("categoryTags", c == null ? "" : c.get("categoryTags"));
        // publicUser(null) gives blanks, so a question whose author is gone still lists, with
        // empty name, email and image.
        Map<String, String> author = publicUser(users.byId(q.get("userId")));
        v.put("userName", author.get("userName"));
        v.put("userEmail", author.get("userEmail"));
        v.put("userImageUrl", author.get("userImageUrl"));
        return v;
    }

    /** Answer + answerer name, e-mail and image (ModAnswer keys). */
    private Map<String, String> answerView(Map<String, String> a) {
        Map<String, String> v = new LinkedHashMap<>(a);
        Map<String, String> answerer = publicUser(users.byId(a.get("answererUserId")));
        v.put("userName", answerer.get("userName"));
        v.put("userEmail", answerer.get("userEmail"));
        v.put("userImageUrl", answerer.get("userImageUrl"));
        return v;
    }

    private Map<String, String> withRequester(Map<String, String> v, String requesterId) {
        // The stored row is looked up again by the view's questionId. That row has no answerId
        // key, so hasFlag searches question flags by questionId.
        Map<String, String> q = questions.byId(v.get("questionId"));
        v.put("userVotedQuestion", findVote(q, requesterId) != null ? "1" : "0");
        v.put("userFlagedQuestion", hasFlag(questionFlags, q, requesterId) ? "1" : "0");
        return v;
    }

    private Map<String, String> withFlag(Map<String, String> v, Map<String, String> f) {
        Map<String, String> by = publicUser(users.byId(f.get("flagByUserId")));
        v.put("flagId", f.get("flagId"));
        v.put("flagType", f.get("flagType"));
        v.put("flagTime", f.get("flagTime"));
        v.put("flagByUserId", f.get("flagByUserId"));
        v.put("flagByUserName", by.get("userName"));
        v.put("flagByUserEmail", by.get("userEmail"));
        // This key starts with a capital F, unlike the other flagger keys, and is sent exactly as
        // written.
        v.put("FlagByUserImageUrl", by.get("userImageUrl"));
        return v;
    }

    /** The 13 user fields; the password is never sent back. A missing user gives blanks. */
    private static Map<String, String> publicUser(Map<String, String> u) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String k : USER_KEYS) v.put(k, u == null ? "" : u.get(k));
        // This runs after the copy loop, so the key stays in its USER_KEYS position but always
        // holds "".
        v.put("userPassword", "");
        return v;
    }

    // ---- counters --------------------------------------------------------------------

    private void refreshQuestion(Map<String, String> q) {
        String qid = q.get("questionId");
        q.put("answersCount", String.valueOf(answers.count("questionId", qid)));
        q.put("votesCount", String.valueOf(votes.count("questionId", qid)));
        q.put("flagsCount", String.valueOf(questionFlags.count("questionId", qid)));
    }

    private void refreshFlags(Table flags, Table targets, Map<String, String> target) {
        // The tables are compared by identity. Only the questions table takes the full refresh;
        // the answers table only gets its flag count.
        if (targets == questions) {
            refreshQuestion(target);
        } else {
            target.put("flagsCount", String.valueOf(flags.count(targets.idKey, target.get(targets.idKey))));
        }
    }

    // ---- lookups and filters ---------------------------------------------------------------

    private Map<String, String> userByEmail(String email) {
        if (email == null) return null;
        for (Map<String, String> u : users.rows) {
            // Both sides are compared after trimming the request value, ignoring case. The first
            // matching user wins.
            if (u.get("userEmail").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    /**
     * "-1" stands for "no such user" in the filters. Stored ids start at 1, so "-1" never matches
     * a real row.
     */
    private String userIdOf(String email) {
        Map<String, String> u = userByEmail(email);
        return u == null ? "-1" : u.get("userId");
    }

    private Map<String, String> findVote(Map<String, String> q, String userId) {
        if (q == null) return null;
        for (Map<String, String> v : votes.rows) {
            if (v.get("questionId").equals(q.get("questionId")) && v.get("voteByUserId").equals(userId)) return v;
        }
        return null;
    }

    private static boolean hasFlag(Table flags, Map<String, String> target, String userId) {
        if (target == null) return false;
        // The key is chosen by the row's shape. Answer rows carry answerId and question rows do
        // not, so one method serves both flag tables.
        String key = target.containsKey("answerId") ? "answerId" : "questionId";
        for (Map<String, String> f : flags.rows) {
            if (f.get(key).equals(target.get(key)) && f.get("flagByUserId").equals(userId)) return true;
        }
        return false;
    }

    private static void removeWhere(Table t, String key, String value) {
        t.rows.removeIf(r -> r.get(key).equals(value));
    }

    /** Equality filters: each of the keys that the request carries must equal the stored value. */
    private static boolean matches(Map<String, String> row, Map<String, String> p, String... keys) {
        for (String k : keys) {
            // Both sides are parsed as numbers, so "01" matches a stored "1". A request value that
            // is not a number becomes -1, while a stored value that is not a number becomes -2.
            // Those two never meet, so an unparseable filter rejects every row.
            if (p.containsKey(k) && num(p.get(k), -1) != num(row.get(k), -2)) return false;
        }
        return true;
    }

    private static boolean votesOk(Map<String, String> row, Map<String, String> p) {
        // The filter applies only when votesCountGreaterZero is exactly "1". Then a row needs a
        // parsed votesCount above 0, and a missing count counts as 0.
        return !text(p, "votesCountGreaterZero").equals("1") || num(row.get("votesCount"), 0) > 0;
    }

    private static boolean questionFound(Map<String, String> q, Map<String, String> p) {
        return found(p, q.get("questionTitle"), q.get("questionDescription"), q.get("questionTags"));
    }

    /** Case-insensitive substring search; true when the request has no searchQuery. */
    private static boolean found(Map<String, String> p, String... texts) {
        // The query is trimmed and lower-cased with Locale.ROOT, so the result does not change
        // with the machine's language settings. For example, "  Java " matches the title "Learning
        // JAVA basics".
        String query = text(p, "searchQuery").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return true;
        for (String t : texts) {
            if (t.toLowerCase(Locale.ROOT).contains(query)) return true;
        }
        return false;
    }

    private static boolean isSet(Map<String, String> row, String key) {
        // Only the exact string "1" counts as set; " 1" and "01" do not.
        return row.get(key).equals("1");
    }

    // ---- replies and small helpers ---------------------------------------------------------

    static Map<String, Object> ok(String message) {
        return reply(true, 0, message);
    }

    static Map<String, Object> fail(int reasonCode, String message) {
        return reply(false, reasonCode, message);
    }

    private static Map<String, Object> reply(boolean status, int reasonCode, String message) {
        // A LinkedHashMap keeps status, reasonCode and message as the first three keys of every
        // reply, before any key a caller adds.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("reasonCode", reasonCode);
        r.put("message", message);
        return r;
    }

    /** A list reply: paged (1-based page, perPage as sent) when the request has a page. */
    private static Map<String, Object> list(Map<String, String> p, String key, List<Map<String, String>> rows) {
        List<Map<String, String>> out = rows;
        if (p.containsKey("page")) {
            // perPage defaults to 5 and is at least 1, and page is at least 1. For example, page 3
            // with perPage 5 over 12 rows gives from 10 and returns rows 10 and 11. Page 4 gives
            // from 15, which is not below 12, so the result is empty.
            long perPage = Math.max(1, num(p.get("perPage"), 5));
            long from = (Math.max(1, num(p.get("page"), 1)) - 1) * perPage;
            // subList is a view of rows. rows is always a list built fresh by the caller, so the
            // view does not share state with a table.
            out = from >= rows.size() ? new ArrayList<Map<String, String>>()
                    : rows.subList((int) from, (int) Math.min(rows.size(), from + perPage));
        }
        // An empty result, whether it was filtered to nothing or paged past the end, is reported
        // as a failure with reasonCode 1. The key is still set to an empty list.
        Map<String, Object> r = out.isEmpty() ? fail(1, "No data found") : ok("Data found");
        r.put(key, out);
        return r;
    }

    static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** A field holding "0"/"1", stored as "1" only when the value is 1. */
    private static String bit(Map<String, String> p, String key) {
        // The value is parsed first, so " 1 " stores "1", while "2", "true" and a missing value
        // store "0".
        return num(p.get(key), 0) == 1 ? "1" : "0";
    }

    /** An id field in canonical decimal form, "-1" when missing or not a number. */
    private static String id(Map<String, String> p, String key) {
        return String.valueOf(num(p.get(key), -1));
    }

    /** An isApprovedByAdminId/isRejectedByAdminId field as sent: a user id, or "0" for none. */
    private static String adminId(Map<String, String> p, String key) {
        // Negative and non-numeric values both become "0". For example, "-5" gives "0" and "12"
        // gives "12".
        return String.valueOf(Math.max(0, num(p.get(key), 0)));
    }

    static long num(String s, long fallback) {
        try {
            // A null string throws NullPointerException on trim and a bad number throws
            // NumberFormatException. Both are RuntimeExceptions, so both return the fallback.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        // Times are stored as epoch milliseconds in decimal text.
        return String.valueOf(System.currentTimeMillis());
    }
}
