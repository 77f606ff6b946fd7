/*
 * One page of the route detail image pager, showing a single route image. newInstance keeps only
 * the big image URL in the arguments. onCreateView reads it back and lets Picasso load it into the
 * bound ImageView. The ButterKnife binding made per view is released in onDestroyView, since a
 * pager can destroy a page's view while keeping the fragment.
 */
package at.vao.radlkarte.feature.routedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.vao.radlkarte.R;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

/**
 * One page of the route detail image pager. The image URL is kept in the arguments, so the page
 * survives being recreated by the pager.
 */
public class RouteDetailImagePagerFragment extends Fragment {

    private static final String KEY_IMAGE_URL = "key-imageUrl";

    @BindView(R.id.image_viewpager) protected ImageView imageView;

    private Unbinder unbinder;

    public static RouteDetailImagePagerFragment newInstance(RouteImageEntity image) {
        RouteDetailImagePagerFragment fragment = new RouteDetailImagePagerFragment();
        Bundle arguments = new Bundle();
        // Only the big-size URL is taken from the image entity. Other sizes are not used by this
        // page.
        arguments.putString(KEY_IMAGE_URL, image.getAttributesEntity().getImageUrlBig());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adapter_pager_image, container, false);
        unbinder = ButterKnife.bind(this, view);

        // requireArguments throws if no arguments were set, so pages must be built with
        // newInstance. fit waits until the ImageView has its size, then scales the image to it,
        // and centerCrop trims the overflow.
        Picasso.get().load(requireArguments().getString(KEY_IMAGE_URL)).fit().centerCrop().into(imageView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView, as a new binding is made with each
        // new view.
        unbinder.unbind();
    }
}
