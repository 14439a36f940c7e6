/*
 * Binds share targets to item views, showing each platform's icon and title in an enabled or
 * disabled look. At construction, setStatus scans the list once. For each platform it records the
 * first index whose platformFlag matches and whose app has a launch intent. onBindViewHolder
 * compares each item's title with fixed strings and picks its look from those recorded indices.
 * Every item view uses this adapter as its click listener, which turns the position tag back into
 * an int for the registered OnitemClickListener.
 */
package com.garrimex.share.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.share.sdk.bean.ShareResolveInfo;

import java.util.List;

public class RecyclerShareAdapter extends RecyclerView.Adapter<RecyclerShareAdapter.ShareHolder> implements View.OnClickListener {


    /**
     * Marks a platform with no usable item; any real index is zero or more.
     */
    private static final int INVALID_POS = -1;
    private Context mContext;
    private List<ShareResolveInfo> shareResolveInfos;
    /**
     * Last holder created or bound; setTextColor and onDestroy act only on this one holder.
     */
    private ShareHolder shareHolder;

    //创建一个成员变量
    private OnitemClickListener mOnItemClickListener = null;


    /**
     * Each of these five holds the index setStatus found for its platform, or INVALID_POS; binding
     * only tests whether it is INVALID_POS.
     */
    public int weiboPos = INVALID_POS;
    public int qzonePos = INVALID_POS;
    public int qqPos = INVALID_POS;
    public int weixinPos = INVALID_POS;
    public int weixinCirclePos = INVALID_POS;

    public RecyclerShareAdapter(Context context, List<ShareResolveInfo> shareResolveInfoList) {
        this.mContext = context;
        this.shareResolveInfos = shareResolveInfoList;
        // The list must be non-null here, because setStatus calls size() on it before any null
        // check.
        setStatus(shareResolveInfoList);
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.share_recycler_item, null);

        // One listener, this adapter, serves every item view; onClick tells them apart only by the
        // tag set at bind time.
        view.setOnClickListener(this);

        shareHolder = new ShareHolder(view);

        return shareHolder;
    }

    public ShareResolveInfo getItem(int position) {
        return shareResolveInfos == null ? null : shareResolveInfos.get(position);
    }

    static class ShareHolder extends RecyclerView.ViewHolder{
         View itemView;
         ImageView imageView;
         TextView share_title;
        public ShareHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.share_icon);
            share_title = (TextView) itemView.findViewById(R.id.share_title);

        }
    }

    public void setStatus(List<ShareResolveInfo> shareResolveInfoList) {

        // Flags map as 1 weixin, 2 weixin circle, 3 weibo, 4 qzone, 5 qq, and the else-if chain
        // lets an item claim at most one platform. For example, flags [1, 1, 2] with the app
        // installed give weixinPos 0 and weixinCirclePos 2. The second 1 is skipped because
        // weixinPos is already set.
        for (int i = 0; i < shareResolveInfoList.size(); i++) {
            if (weiboPos == INVALID_POS && isAppInstall("com.sina.weibo") && shareResolveInfoList.get(i).platformFlag == 3) {
                this.weiboPos = i;
            } else if (qzonePos == INVALID_POS && isAppInstall("com.tencent.mobileqq") && shareResolveInfoList.get(i).platformFlag == 4) {
                this.qzonePos = i;
            } else if (qqPos == INVALID_POS && isAppInstall("com.tencent.mobileqq") && shareResolveInfoList.get(i).platformFlag == 5) {
                this.qqPos = i;
            } else if (weixinPos == INVALID_POS && isAppInstall("com.tencent.mm") && shareResolveInfoList.get(i).platformFlag == 1) {
                this.weixinPos = i;
            } else if (weixinCirclePos == INVALID_POS && isAppInstall("com.tencent.mm") && shareResolveInfoList.get(i).platformFlag == 2) {
                this.weixinCirclePos = i;
            }

        }
    }

    /**
     * A package counts as installed only when the package manager returns a launch intent for it.
     * An installed app with no launchable activity therefore reads as absent.
     */
    public boolean isAppInstall(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent mIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (mIntent == null)
            return false;
        return true;
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        //给textView设置数据
        holder.itemView.setTag(position+"");
        // The string tag just set is what onClick parses later. shareHolder must point at this
        // holder before setTextColor runs below, since that method colours whatever holder the
        // field refers to.
        shareHolder = holder;
        String shareTitle = shareResolveInfos.get(position).resolveInfoTitle;
        // Titles, not platformFlag, choose the branch. A title matching none of the strings keeps
        // whatever icon and text colour the recycled view already had.
        if (TextUtils.equals(shareTitle, "\u5fae\u4fe1")) {


            // For example, weixinPos 0 gives the normal icon and white title, while INVALID_POS
            // gives the disabled icon and shaded colour.
            holder.imageView.setImageResource(weixinPos != INVALID_POS ? R.drawable.yc_share_weixin : R.drawable.yc_share_weixin_disable);
            setTextColor(weixinPos != INVALID_POS);
        } else if (TextUtils.equals(shareTitle, "\u670b\u53cb\u5708")) {


            holder.imageView.setImageResource(weixinCirclePos != INVALID_POS ? R.drawable.yc_share_weixin_friend : R.drawable.yc_share_weixin_friend_disable);
            setTextColor(weixinCirclePos != INVALID_POS);

        } else if (TextUtils.equals(shareTitle, "\u5fae\u535a")) {


            holder.imageView.setImageResource(weiboPos != INVALID_POS ? R.drawable.yc_share_weibo : R.drawable.yc_share_weibo_disable);
            setTextColor(weiboPos != INVALID_POS);

        } else if (TextUtils.equals(shareTitle, "QQ")) {

            holder.imageView.setImageResource(qqPos != INVALID_POS ? R.drawable.yc_share_qq : R.drawable.yc_share_qq_disable);
            setTextColor(qqPos != INVALID_POS);

        } else if (TextUtils.equals(shareTitle, "QQ\u7a7a\u95f4")) {

            holder.imageView.setImageResource(qzonePos != INVALID_POS ? R.drawable.yc_share_qzone : R.drawable.yc_share_qzone_disable);
            setTextColor(qzonePos != INVALID_POS);
        }

        holder.share_title.setText(shareTitle);
    }


    @Override
    public int getItemCount() {
        return shareResolveInfos == null ? 0 : shareResolveInfos.size();
    }

    /**
     * Colours the title of the holder currently being bound.
     */
    public void setTextColor(boolean visibilityStatus){

        shareHolder.share_title.setTextColor(  visibilityStatus?  mContext.getResources().getColor(R.color.white) :  mContext.getResources().getColor(R.color.yc_white_20shade));
    }

    @Override
    public void onClick(View v) {

        if(mOnItemClickListener != null){
           // With no listener set, clicks are ignored; otherwise the tag string is parsed back
           // into the bound position.
           mOnItemClickListener.onClick(v,Integer.parseInt((String)v.getTag()) );
        }
    }


    //定义一个公开的设置接口的方法
    public void setOnItemClickListener(OnitemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * This clears the caller's own list, since the constructor kept that object. Afterwards
     * getItemCount returns 0 and getItem returns null. Only the last held holder's view loses its
     * click listener.
     */
    public void onDestroy(){
        shareResolveInfos.clear();
        shareResolveInfos = null;
        shareHolder.itemView.setOnClickListener(null);
    }


    //定义一个接口
    public interface OnitemClickListener{
        /**
         * position is the index parsed from the clicked view's tag, usable with getItem.
         */
        public void onClick(View v,int position);
    }



}
