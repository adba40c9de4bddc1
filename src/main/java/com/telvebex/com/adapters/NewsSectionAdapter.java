/*
 * Shows a list of news sections, each row holding a title and a nested list of that section's
 * news. Binding a row gives its nested list a new NewsAdapter built from the section, its news and
 * the one click listener shared by every section, so a tap reports both the section and the item.
 */
package com.telvebex.com.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.models.NewsSection;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsSectionAdapter extends RecyclerView.Adapter<NewsSectionAdapter.ViewHolder> {
    List<NewsSection> data;
    NewsAdapter.OnItemClickListener listener;
    private final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    public NewsSectionAdapter(List<NewsSection> data, NewsAdapter.OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsSection currentSection = data.get(position);
        holder.tvSectionTitle.setText(currentSection.getTitle());
        // A fresh adapter on each bind replaces whatever the recycled row showed before.
        holder.rvNews.setAdapter(new NewsAdapter(currentSection, currentSection.getAllNews(), listener));
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle;
        RecyclerView rvNews;

        ViewHolder(View itemView) {
            super(itemView);
            tvSectionTitle = itemView.findViewById(R.id.tvSectionTitle);
            rvNews = itemView.findViewById(R.id.rvNews);
            // Lets the nested list size itself to its contents; rvNews must already have a layout
            // manager, or this call throws.
            rvNews.getLayoutManager().setAutoMeasureEnabled(true);
        }
    }
}
