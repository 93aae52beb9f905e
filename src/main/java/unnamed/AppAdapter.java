package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import melretix.usbdriver.R;

/**
 * Grid items of the catalogue: an icon and a name; a tap opens the app's link.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> links;
    private final ArrayList<String> icons;
    private final ArrayList<String> names;

    /**
     * Keeps copies of the lists: the fragments refill theirs from a background thread.
     */
    public AppAdapter(Context context, ArrayList<String> links, ArrayList<String> icons, ArrayList<String> names) {
        this.context = context;
        this.links = new ArrayList<String>(links);
        this.icons = new ArrayList<String>(icons);
        this.names = new ArrayList<String>(names);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String link = links.get(position);
        holder.name.setText(names.get(position));
        // Picasso downloads and decodes on its own threads and sets the image on the UI thread.
        Picasso.with(context).load(iconUrl(icons.get(position))).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * The fragments build icon URLs on the default server; they are fetched from the configured
     * one, so runs and tests against a local server load icons from it too.
     */
    private static String iconUrl(String url) {
        if (url.startsWith(AppConfig.DEFAULT_BASE_URL)) {
            return AppConfig.baseUrl + url.substring(AppConfig.DEFAULT_BASE_URL.length());
        }
        return url;
    }

    /**
     * Views of one grid item.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
