/*
 * Shows a fixed set of categories from three parallel arrays (name, table key, icon resource), one
 * card per index, and opens the video list for a tapped category. The click handler reads the
 * category's title and table key back from the card's text views, so binding is what carries each
 * row's data into the launched intent.
 */
package msg.videoshayari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import msg.videoshayari.R;
import msg.videoshayari.VideosActivity;

public class catadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> description;
    private List<String> icon;
    private List<String> packagename;
    private List<String> title;

    private String[] cat;

    private String[] table;

    private int[] images;

    Context context;

    int position = 0;

    public catadapter(Context context, String[] cat, String[] table, int[] images) {

        this.context = context;
        this.cat = cat;
        this.table = table;
        this.images = images;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.card_category, parent, false);

        return new View_Holder_Other(itemView);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        View_Holder_Other mainHolder = (View_Holder_Other) holder;
        // cat, table and images are read at the same index; table and images must be at least as
        // long as cat, since getItemCount counts only cat.
        mainHolder.titleView.setText(cat[position]);
        mainHolder.tableView.setText(table[position]);
        mainHolder.imageView.setImageResource(images[position]);

    }


    @Override
    public int getItemCount() {
        // A null cat array gives an empty list instead of a crash.
        return (null == cat ? 0 : cat.length);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Inner, non-static holder that shadows the package's top-level View_Holder_Other; being inner
     * lets its click listener use the adapter's context.
     */
    class View_Holder_Other extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView tableView;
        ImageView imageView;


        View_Holder_Other(View itemView) {

            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            tableView = (TextView) itemView.findViewById(R.id.txttable);
            imageView = (ImageView) itemView.findViewById(R.id.list_image);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, VideosActivity.class);
                    // The adapter may hold a non-Activity context, and starting an activity from
                    // one needs the new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", titleView.getText().toString());
                    intent.putExtra("table", tableView.getText().toString());
                    context.startActivity(intent);
                }
            });


        }

        @Override
        public void onClick(View v) {

        }
    }
}
