package app.questions.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.AdminUser;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/************************************************************************************************
 Loads User Item in a Recycler View Adapter
 1. Binds list of users into Recyclerview
 2. Has callback listener for Moderators(toggle remove) button
 3. Has a filter to search the list of user items
 ***********************************************************************************************/

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> implements Filterable  {

    /**
     * Shown list. Filter results replace its contents in place, and the action callbacks receive
     * this list, so the positions they get index the filtered rows.
     */
    public List<AdminUser>   users;
    /**
     * Search source, filled by the constructor and replaced only through setUsers.
     */
    public List<AdminUser>   allUsers;
    public   UserAdapter.UserActionListener listener;

    // Callback Listener to click events
   public interface UserActionListener {
        void toggleModerator(List<AdminUser> users, int position);
        void removeUser(List<AdminUser> users, int position);
    }

    /**
     * Null until the first onCreateViewHolder. Binding reads it for image loading.
     */
    public Context context;

    // Adapter Constructor
    public UserAdapter(List<AdminUser> users, Context mContext) {
        this.users = users;
        this.allUsers = new ArrayList<>(users); // Keep a copy of the original list
        FirebaseFirestore db = FirebaseFirestore.getInstance();
    }

    // Holds all view items of view layout
    public  class UserViewHolder extends  RecyclerView.ViewHolder {
        public TextView    userNameText;
        public ImageView   userImage;
        public Button      removeButton, moderatorButton;

        // Constructor to initialise views
        public UserViewHolder(View itemView) {
            super(itemView);

            userNameText     = itemView.findViewById(R.id.userList_userNameTv);
            userImage        = itemView.findViewById(R.id.userList_img);
            removeButton     = itemView.findViewById(R.id.userList_removeButton);
            moderatorButton  = itemView.findViewById(R.id.userList_moderatorButton);

            // Remove User click listener
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps on a row that is being removed or not yet laid out are ignored, as are
                    // taps with no listener set.
                    if(position != RecyclerView.NO_POSITION && listener != null) {
                        listener.removeUser(users, position);
                    }
                }
            });

            // Toggle moderator click listener
            moderatorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION && listener != null) {
                        listener.toggleModerator(users, position);
                    }
                }
            });
        }
    } // END class UserViewHolder


    // Inflate a view layout in view Holder and return
    @Override
    public  UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View          view  = ApiUtils.inflate(parent, R.layout.user_listitem_ui, parent, false);
        UserViewHolder vHolder = new UserViewHolder(view);
        context = parent.getContext();
        return         vHolder;
    }


    // Binds data to view items (Recycled View Binding)
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        UserViewHolder u            = (UserViewHolder) holder;
        Date            date        = new Date(); // current date
        long            now         = date.getTime();
        long            val         = Long.valueOf(users.get(position).getUserCreatedOn());
        String          lastUpdatedDateStr = String.valueOf(DateUtils.getRelativeTimeSpanString(val, now, DateUtils.MINUTE_IN_MILLIS));

        // Set user image into view
        String userImgUrl = users.get(position).getUserImageUrl();
        ApiUtils.logDebug("a: ",userImgUrl, "userImg");
        if(userImgUrl != null && !userImgUrl.equals("")) {
            ApiUtils.logDebug("",userImgUrl, "userImg");
            Glide
                    .with(context)
                    .load(userImgUrl)
                    .into(u.userImage);
            // if image is null or empty then show default placeholder
        } else {
            ApiUtils.loadResourceByName(context,context.getResources(),"user_icon","drawable",Glide.with(context))
                    .into(u.userImage);
        }

        // Set user name into view
        u.userNameText. setText(users.get(position).getUserName());

        // isModerator is a numeric string where 1 marks a moderator. Exactly one button is enabled
        // per row: a moderator can only be removed, anyone else can only be made a moderator.
        if (Integer.valueOf(users.get(position).getIsModerator()) == 1) {
            u.moderatorButton.setEnabled(false);
            u.removeButton.setEnabled(true);
        } else{
            u.moderatorButton.setEnabled(true);
            u.removeButton.setEnabled(false);
        }


    }



    // Get total item
    @Override
    public int getItemCount() {
        return users.size();
    }


    // Filter to allow the adapter to update its list
    @Override
    public Filter getFilter() {
        return filter;
    }
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread and only reads allUsers; the shown list changes in
            // publishResults on the UI thread.
            List<AdminUser> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allUsers); // Show all users if the search query is empty
            } else {
                // Filter users based on constraint
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (AdminUser user : allUsers) {
                    if (user.getUserName().toLowerCase().contains(filterPattern) ||
                            user.getUserEmail().toLowerCase().contains(filterPattern)) {
                        filteredList.add(user);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            users.clear(); // Clear the existing data
            users.addAll((List<AdminUser>) results.values); // Add the filtered data
            notifyDataSetChanged(); // Notify the adapter that the data set has changed
        }
    };

    /**
     * Replaces only the search source. The visible list stays as it was, and the new users appear
     * only after the next filter run.
     */
    public void setUsers(List<AdminUser> newUsers) {
        allUsers.clear();
        allUsers.addAll(newUsers);}

}// END CLASS
