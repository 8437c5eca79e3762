/*
 * Adapter that lists a contact's phone numbers as rows, each with the number, a label chosen from
 * the type string, and a call icon loaded with Glide. Rows are recycled through a ViewHolder kept
 * in the view's tag. A click hands the entry and its position to the optional listener.
 */
package app.quasavel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevel.quasavel.entity.ContactsEntity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class ContactsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactsEntity> items;
    private ItemClickListener<ContactsEntity> listener;

    public ContactsAdapter(Context context, List<ContactsEntity> newList) {
        this.mContext = context;
        this.items = newList;
    }

    public void setOnItemClickListener(ItemClickListener<ContactsEntity> clickListener) {
        listener = clickListener;
    }

    @Override
    public int getCount() {
        // A list that Check.isEmpty reports as empty gives zero rows.
        return Check.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null; otherwise the position goes straight to List.get.
        return Check.isEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final ContactsEntity contact = items.get(position);
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_number_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.mTvTitle.setText(contact.getPhone());
        // The type is matched as a string: "1" is home, "2" mobile, "3" work, and anything else
        // other. A null type throws NullPointerException here, because switching on a null String
        // does.
        switch (contact.getType()) {
            case "1":
                viewHolder.mTvSubtitle.setText(R.string.home);
                break;
            case "2":
                viewHolder.mTvSubtitle.setText(R.string.mobile);
                break;
            case "3":
                viewHolder.mTvSubtitle.setText(R.string.work);
                break;
            default:
                viewHolder.mTvSubtitle.setText(R.string.other);
                break;
        }

        // Every row gets the same icon, so recycled rows need no reset.
        Glide.with(mContext).load(R.mipmap.call_phone).into(viewHolder.mIv);
        // Rebound on each getView so the closure holds this row's contact. The listener field is
        // read on click, so one set later is still used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(contact, position);
                }
            }
        });
        return view;
    }


    /**
     * Caches the title, subtitle and icon views of one inflated row.
     */
    public class ViewHolder {
        TextView mTvTitle, mTvSubtitle;
        ImageView mIv;

        public ViewHolder(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            mIv = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
