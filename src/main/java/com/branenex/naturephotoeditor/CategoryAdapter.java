/*
 * Binds cached category rows to cards that show each name rendered from HTML. Tapping a card
 * stores that row's cid as a string under "categoryID" in the default preferences. It then sets
 * BackendNature.selection to 2 and starts OnlineNatureFrames. Any error while binding a row is
 * swallowed, so the card keeps whatever a recycled view last showed.
 */
package com.branenex.naturephotoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branenex.naturephotoeditor.roomdb.PhotoCategoryItems;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private List<PhotoCategoryItems> categoriesList;
    private LayoutInflater inflater;
    private Context activity;
    SharedPreferences preferences;
    SharedPreferences sharedPreferences;

    CategoryAdapter(Context context, List<PhotoCategoryItems> categoriesList) {
        this.activity = context;
        this.categoriesList = categoriesList;
        inflater = LayoutInflater.from(context);
        // The same default preferences file that BackendNature uses for LastId.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            final PhotoCategoryItems categoriesDetail = categoriesList.get(position);
            // The name is parsed as HTML, so tags and entities are rendered rather than shown as
            // text.
            holder.TV_Title.setText(Html.fromHtml(categoriesDetail.getCategory_name()));
            holder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackendNature.selection = 2;
                    Intent intent = new Intent(activity, OnlineNatureFrames.class);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Uses the position captured when the row was bound. apply updates memory
                    // before startActivity, so the next screen can already read the new id.
                    editor.putString("categoryID", String.valueOf(categoriesList.get(position).getCid()));
                    editor.apply();
                    activity.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return categoriesList == null ? 0 : categoriesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TV_Title;
        ImageView imageView;
        CardView cardItem;

        public ViewHolder(View itemView) {
            super(itemView);
            TV_Title = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.category_icon);
            cardItem = itemView.findViewById(R.id.cardItem);
        }
    }
}
