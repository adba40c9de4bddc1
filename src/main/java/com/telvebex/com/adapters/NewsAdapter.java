/*
 * Shows the news items of one section as rows with a title, a formatted time and a read indicator,
 * and reports taps to a listener together with the section the adapter was built for. Each holder
 * loads the read news ids from preferences once, when it is created, and binding checks each
 * item's id against that list.
 */
package com.telvebex.com.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;
import com.telvebex.com.support.MyPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(NewsSection currentSection, News currentNews);
    }

    /**
     * Day/month/year and 24-hour time in the device's default locale, shared by all instances.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    List<News> data;
    OnItemClickListener listener;
    NewsSection section;

    public NewsAdapter(NewsSection section, List<News> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
        this.section = section;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        News news = data.get(position);
        holder.tvNewsTitle.setText(news.getTitle());
        // The stored time is in seconds; multiplying by the long literal 1000L gives milliseconds
        // in long arithmetic, so 90 becomes 90000.
        holder.tvNewsTime.setText(DATE_FORMATTER.format(new Date(news.getDatetime() * 1000L)));
        // Read items hide the indicator with INVISIBLE, which keeps its space so rows stay
        // aligned.
        if (holder.allReadNews.contains(news.getId())) {
            holder.icRead.setVisibility(View.INVISIBLE);
        } else {
            holder.icRead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ArrayList<String> allReadNews;
        View icRead;
        TextView tvNewsTitle;
        TextView tvNewsTime;

        ViewHolder(View itemView) {
            super(itemView);
            icRead = itemView.findViewById(R.id.ic_read);
            tvNewsTitle = itemView.findViewById(R.id.tvNewsTitle);
            tvNewsTime = itemView.findViewById(R.id.tvNewsTime);
            allReadNews = MyPrefs.getAllReadNewsIds(itemView.getContext());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The item is looked up by the holder's position at tap time, since the
                        // holder is reused for other rows; nothing is called when no listener was
                        // given.
                        listener.onItemClick(section, data.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
