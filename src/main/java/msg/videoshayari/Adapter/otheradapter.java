/*
 * Lists other apps for promotion from parallel lists, binding each index into the package's shared
 * View_Holder_Other so its install area opens the store page for that row's package. The title
 * list decides the row count; description, packagename and icon must hold at least as many
 * entries.
 */
package msg.videoshayari.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import msg.videoshayari.R;

public class otheradapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<String> sno;
    private List<String> title;
    private List<String> packagename;
    private List<String> icon;
    private List<String> description;

    Context context;

    int position = 0;

    public otheradapter(Context context, List<String> sno, List<String> title, List<String> packagename, List<String> icon, List<String> description) {

        this.context = context;
        this.sno = sno;
        this.title = title;
        this.packagename = packagename;
        this.icon = icon;
        this.description = description;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.card_other, parent, false);

        return new View_Holder_Other(itemView);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        View_Holder_Other mainHolder = (View_Holder_Other) holder;


        mainHolder.titleView.setText(title.get(position));
        mainHolder.subTitleView.setText(description.get(position));
        // The holder's install click reads this text back as the package to open, so it is set on
        // every bind; otherwise a recycled holder would keep the previous row's package.
        mainHolder.packageView.setText(packagename.get(position));
        mainHolder.setImv(icon.get(position));


    }


    @Override
    public int getItemCount() {
        return (null == title ? 0 : title.size());
    }


}
