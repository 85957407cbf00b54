/*
 * Shows a dialog where the user picks a drop-off city or area, a car class and a number of hours,
 * and reports the choice to a Callback. show() loads the visible car classes from the database,
 * fills the city spinner from the cached town list and opens the window. Opening the window and
 * each spinner selection call getPriceFromServer, which turns the selected spinner item into a
 * drop-off address and has a temporary Reservation recalculate prices. A successful result
 * rebuilds the row of car class views, keeping only classes with a positive hourly rate, and taps
 * on those views set the selected class, its rate and the hour counter's limits. Confirm hands the
 * rate, hours, class and spinner item to onOk, while the Cancel button, a failed city load or a
 * missing price result close the dialog through onCancel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.summary.RSCounterView;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CarListItemView;
import com.sellarel.jlimomapprototype.view.CarSelectorHorizontalScrollView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor builds the whole dialog once. show() supplies the per-use data and assigns the
 * callback, so it must run before any listener can fire.
 */
public class CarByHoursDlg2 {


    public static final String TAG = CarByHoursDlg2.class.getName();

    private Context context;
    private Dialog dialog;
    // progress bar for car views
    private ProgressBar carClassViewsProgress;
    private RelativeLayout progressBarCarViewsWrapper;
    private CarSelectorHorizontalScrollView carHorizontalScrollingView;
    private LinearLayout carClassScrollingContainer;
    private TrButton confirmButton;
    private TrButton cancelButton;
    private TrTextView priceTv;
    private TrTextView descriptionTv;
    private Callback callback;
    private TrTextView selectCityTextView;
    private SearchableSpinner citySpinner;
    /**
     * Car classes visible for the reservation's company, loaded in show(). Price results only
     * decide which of these get a view.
     */
    private List<CarClassObj> carClassesData;
    /**
     * Prices from the last successful calculation, keyed by car type and looked up by car class
     * id. It is null until the first success and is not cleared when a later calculation fails.
     */
    private HashMap<String, Ws_CarPrice> mapWithCarPrices;
    /**
     * May be preset by show(). It is cleared when a new price result has no positive hourly rate
     * for it.
     */
    private Ws_CarClass selectedCarClass = null;
    /**
     * Counter value. show() replaces this default with amountOfHours, and it is raised to a
     * class's hourly minimum when that class is selected.
     */
    private int hours = 3;
    /**
     * Hourly rate of the selected class. While it is 0 the total is 0 and the price text stays
     * hidden.
     */
    private double hrRateOfSelectedCarClass = 0;
    private RSCounterView counterView;
    /**
     * Used only for its company id, in the database query and in the car class written to the
     * current reservation.
     */
    private Reservation reservation;
    /**
     * Null until the city list loads. While it is null the wrapper has no type and no price
     * request is made.
     */
    private Ws_BTHTownList townList;
    // The town or area items the spinner shows, in its order.
    private List<Object> spinnerItems;
    /**
     * Used only to preselect the spinner item whose label equals this address's town.
     */
    private Ws_Address doAddress;
    /**
     * getCarPricesFromServer returns without a request while this is null.
     */
    private Ws_Address pickUpAddress;

    public CarByHoursDlg2(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.dialog_cars_by_hours_2, null);


        confirmButton = view.findViewById(R.id.cp_dlg_yes_btn);
        cancelButton = view.findViewById(R.id.cp_dlg_no_btn);
        counterView = view.findViewById(R.id.by_hours_picker_view);
        // Initial range and value; the value matches the default of the hours field. The range is
        // replaced through setData once a priced class is selected.
        counterView.setData(3, 15, 3);
        // Changing hours needs no new request, because the total is the stored hourly rate times
        // hours.
        counterView.setRSCounterViewListener(new RSCounterView.RSCounterViewListener() {
            @Override
            public void onValueChanged(int value) {
                hours = value;
                if (selectedCarClass == null) {
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setTrText("Please select car class.");
                } else {
                    setTotalPriceToDisplay();
                }
            }
        });
        citySpinner = view.findViewById(R.id.city_spinner_by_the_hour_2_dialog_view);
        selectCityTextView = view.findViewById(R.id.select_city_by_the_hour_dialog);
        citySpinner.setOnItemSelectedListener(cityItemSelectedListener);
        // Label and spinner stay hidden until setCitiesForSpinner has at least one usable item.
        selectCityTextView.setVisibility(View.GONE);
        citySpinner.setVisibility(View.GONE);

        progressBarCarViewsWrapper = view.findViewById(R.id.progress_bar_car_view_wrapper);
        carClassViewsProgress = view.findViewById(R.id.car_class_views_progress_bar);
        carHorizontalScrollingView = view.findViewById(R.id.car_horizontal_scrolling_view);
        carClassScrollingContainer = view.findViewById(R.id.slider_car_class_container);


        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This covers the Cancel button, Dialog's own back and outside-touch cancels, and the
        // error paths that call dialog.cancel(). dismiss() in confirm does not reach this
        // listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        priceTv = view.findViewById(R.id.price_text_view_by_hours_dialog);
        descriptionTv = view.findViewById(R.id.description_text_view_by_hour_dialog);
        descriptionTv.setVisibility(View.VISIBLE);
        descriptionTv.setTrText("Please select car class.");
        // If the spinner has no item selected yet, getPriceFromServer makes no request, and the
        // selection listener makes it once an item is selected.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getPriceFromServer();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class preset through show() counts as selected even before any price result;
                // in that case the rate passed is 0.
                if (selectedCarClass == null) {
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setTrText("Please select car class.");
                } else {
                    BTHItemWrapper wrapper = getBTHCityWrapper();
                    // callback is either the one passed to show() or the SimpleCallback stub, so
                    // it is set here.
                    callback.onOk(hrRateOfSelectedCarClass, hours, selectedCarClass, wrapper);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


    }

    /**
     * Never returns null. town or area is set only when the spinner position indexes an item of
     * the list's type. spinnerItems was filled in the same order as the adapter's strings, so
     * position 1 of labels ["A","B"] maps to spinnerItems.get(1).
     */
    private BTHItemWrapper getBTHCityWrapper() {
        BTHItemWrapper wrapper = new BTHItemWrapper();
        if (townList != null) {
            // The spinner position indexes the items it shows. A spinner with nothing selected
            // reports -1, so no item is taken.
            int position = citySpinner.getSelectedItemPosition();
            if (townList.getListType() == Ws_BTHTownList.ListType.TOWN && townList.getTownList() != null && position >= 0 && spinnerItems.size() > position) {
                wrapper.town = (Ws_BTHTownList.TownItem) spinnerItems.get(position);
            }
            else if (townList.getListType() == Ws_BTHTownList.ListType.AREA && townList.getAreaList() != null && position >= 0 && spinnerItems.size() > position) {
                wrapper.area = (Ws_BTHTownList.PuDoLocType) spinnerItems.get(position);
            }
            wrapper.type = townList.getListType();

        }
        return wrapper;

    }

    /**
     * Each item selection the spinner reports starts a new price request for that item.
     */
    private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            getPriceFromServer();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Swaps the car row for the progress bar while a calculation runs. It is called with true
     * before each request and with false on both outcomes.
     */
    private void showCarViewProgressBar(boolean show) {
        carClassViewsProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBarCarViewsWrapper.setVisibility(show ? View.VISIBLE : View.GONE);
        carHorizontalScrollingView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing if the dialog was not built. After opening, the window is sized to the full
     * display width, with its height wrapped to the content.
     */
    public void show(Ws_CarClass selectedCarClass, Ws_Address pickupAddress, Ws_Address doAddress, int amountOfHours, Reservation reservation, Callback callback) {
        if (dialog != null) {
            DbProvider provider = new DbProvider(getContext());
            this.reservation = reservation;
            // The company id comes from the passed reservation. These classes bound what the car
            // row can contain.
            carClassesData = provider.getVisibleCarClasses(ReservationUtils.getCompId(getContext(), reservation));
            this.doAddress = doAddress;
            setCitiesForSpinner();
            hours = amountOfHours;
            this.selectedCarClass = selectedCarClass;

            // The replacement lets every listener call callback without a null check.
            if (callback == null) {
                //stub callback
                callback = new SimpleCallback();
            }
            this.callback = callback;
            pickUpAddress = pickupAddress;
            dialog.show();

            //set size for dialog
            Point point = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), point);
            dialog.getWindow().setLayout(
                    point.x,
                    ViewGroup.LayoutParams.WRAP_CONTENT

            );
        }
    }

    /**
     * Builds a temporary reservation, separate from the field. Its drop-off address is flagged
     * with setBthAddress(true) and holds only the given town, area code and zone; a null argument
     * leaves that part unset. TOWN items pass a null zone, and AREA items pass their zone id.
     */
    private void getCarPricesFromServer(Ws_Address pickupAddress, String townName, String areaCd, Integer zoneId) {

        if (pickupAddress == null) {
            return;
        }

        Reservation reservation = Reservation.createNewReservation(context);
        reservation.setPUAddress(pickupAddress);
        Ws_Address doAddress = new Ws_Address();
        doAddress.setBthAddress(true);
        if (townName != null) {
            doAddress.setApTown(townName);
        }
        if (areaCd != null) {
            doAddress.setAreaCode(areaCd);
        }
        if (zoneId != null) {
            doAddress.setZoneId(zoneId);
            doAddress.setDispZoneId(zoneId);
        }
        reservation.setDOAddress(doAddress);

        showCarViewProgressBar(true);

        // Success rebuilds the car row. Failure empties it and drops the selection and rate, so
        // the total hides.
        reservation.recalculatePrices(getContext(), new Reservation.CalcPriceCallback() {
            @Override
            public void onSuccess(Ws_CarPrices calculateResult) {
                setCarClassesToView(calculateResult);
                showCarViewProgressBar(false);
            }

            @Override
            public void onError(Ws_Base.ErrorType type, String errorTxt) {

                showCarViewProgressBar(false);
                // The previous town's classes and rate no longer apply.
                carClassScrollingContainer.removeAllViews();
                selectedCarClass = null;
                hrRateOfSelectedCarClass = 0;
                setTotalPriceToDisplay();
                // This must come after setTotalPriceToDisplay, which would otherwise overwrite the
                // error with the select prompt.
                descriptionTv.setTrText(errorTxt);
            }
        });


    }

    /**
     * Missing class data or a missing price result closes the dialog through cancel(), so the
     * caller gets onCancel.
     */
    private void setCarClassesToView(Ws_CarPrices calculateResult) {
        if (carClassesData == null || calculateResult == null) {
            dialog.cancel();
            return;
        }
        mapWithCarPrices = new HashMap<String, Ws_CarPrice>();
        // A later price with the same car type replaces an earlier one in the map.
        for (Ws_CarPrice price : calculateResult.getCarPrices()) {
            mapWithCarPrices.put(price.getCarType(), price);
        }
        CarListItemView carViewForSelectedCar = null;

        // A class kept from before must still have a positive rate. For example, a selected class
        // priced at 0 in the new result becomes unselected.
        if (mapWithCarPrices != null && selectedCarClass != null) {
            if (!mapWithCarPrices.containsKey(selectedCarClass.getCarClassId()) || mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyRate() <= 0) {
                selectedCarClass = null;
            }
        }
        // Old views are removed so that each result fully replaces the row.
        carClassScrollingContainer.removeAllViews();
        //show only prices which calculated on server
        for (CarClassObj carClassObj : carClassesData) {
            // Only classes with a positive rate get a view, in the order of carClassesData. For
            // example, prices {A: 60, B: 0} and classes [A, B, C] give one view, for A.
            if (carClassObj != null && carClassObj.getCarClass() != null && mapWithCarPrices.containsKey(carClassObj.getCarClass().getCarClassId()) && !(mapWithCarPrices.get(carClassObj.getCarClass().getCarClassId()).getHourlyRate() <= 0)) {
                CarListItemView carListItemView = new CarListItemView(getContext());
                carListItemView.setOnClickListener(carClassClickListener);
                carListItemView.setCarClassData(carClassObj.getCarClass());
                if (mapWithCarPrices.containsKey(carClassObj.getCarClass().getCarClassId())) {
                    // Selection is matched by class id, so a class object preset by show() still
                    // marks its view.
                    if (selectedCarClass != null && carClassObj != null && carClassObj.getCarClass() != null && selectedCarClass.getCarClassId().equals(carClassObj.getCarClass().getCarClassId())) {
                        carListItemView.setViewSelected(true);
                        if (mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())) {
                            carViewForSelectedCar = carListItemView;
                        }
                    } else {
                        carListItemView.setViewSelected(false);
                    }

                    carClassScrollingContainer.addView(carListItemView);
                    carListItemView.setPricePerHourForNewUIDialog(mapWithCarPrices.get(carClassObj.getCarClass().getCarClassId()).getHourlyRate());
                }

            }
        }
        // The counter limits, hours and rate are updated and the row is scrolled only when the
        // selected class got a view. The minimum is the class's hourly minimum, and the maximum
        // comes from the init parameters.
        if (carViewForSelectedCar != null) {
            counterView.setData(mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth(), AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hours);

            // For example, an hourly minimum of 4 with hours at 3 raises hours to 4, so the total
            // uses 4 hours.
            if (hours < mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth()) {
                hours = mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth();
            }
            hrRateOfSelectedCarClass = 0;
            if (selectedCarClass != null && mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())) {
                hrRateOfSelectedCarClass = mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyRate();
            }
            moveToSelectedCarClass(carViewForSelectedCar);
        }
        // Runs whether or not a class is selected, refreshing the total and the description.
        setTotalPriceToDisplay();

    }


    /**
     * Fills the spinner with towns or areas, depending on the list type. Items without a label are
     * skipped, and strings and spinnerItems grow together so that a spinner position indexes both.
     * The drop-off town preselects the matching item; with several matches, the last one wins.
     */
    private void setCitiesForSpinner() {
        AddressUtils.getBTHCityCached(new AddressUtils.GetBTHCityCallback() {

            @Override
            public void onSuccess(Ws_BTHTownList bthCityList) {
                if (bthCityList != null) {
                    townList = bthCityList;
                    spinnerItems = new ArrayList<Object>();
                    List<String> strings = new ArrayList<String>();
                    int select = -1;
                    String selectHint = "Select ";

                    switch (bthCityList.getListType()) {
                        case TOWN:
                            selectCityTextView.setTrText("Select City:");
                            selectHint += " city";
                            // Towns are labelled by display id, but each must also have a
                            // non-empty name, because getPriceFromServer sends the name as the
                            // town.
                            for (Ws_BTHTownList.TownItem townItem : bthCityList.getTownList()) {
                                if (townItem == null || townItem.getTownDisplayId() == null || townItem.getTownName() == null || townItem.getTownName().isEmpty()) {
                                    continue;
                                }
                                strings.add(townItem.getTownDisplayId());
                                spinnerItems.add(townItem);
                                if (doAddress != null && townItem.getTownDisplayId().equals(doAddress.getApTown())) {
                                    select = strings.size() - 1;
                                }
                            }
                            break;
                        case AREA:
                            selectCityTextView.setTrText("Select Area:");
                            selectHint += " area";
                            for (Ws_BTHTownList.PuDoLocType locType : bthCityList.getAreaList()) {
                                if (locType == null || locType.getDescription() == null || locType.getDescription().isEmpty()) {
                                    continue;
                                }
                                strings.add(locType.getDescription());
                                spinnerItems.add(locType);

                                if (doAddress != null && locType.getDescription().equals(doAddress.getApTown())) {
                                    select = strings.size() - 1;
                                }
                            }
                            break;
                        // EMPTY leaves both lists empty, and getPriceFromServer ignores this type.
                        case EMPTY:
                            break;
                    }

                    // With no usable items, the label and spinner stay hidden as set in init, no
                    // position is selected, and no price request is made.
                    if (strings != null && strings.size() > 0) {
                        selectCityTextView.setVisibility(View.VISIBLE);
                        citySpinner.setVisibility(View.VISIBLE);
                        citySpinner.setTitle(selectHint);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text_item, strings);
                        citySpinner.setAdapter(spinnerArrayAdapter);
                        if (select > -1) {
                            citySpinner.setSelection(select);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                // The dialog closes through cancel(), so the caller gets onCancel.
                dialog.cancel();
            }
        });
    }

    /**
     * Handles taps on the car views built in setCarClassesToView. It takes the class's hourly
     * minimum and rate from the last price map.
     */
    private View.OnClickListener carClassClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.print(TAG, "ON CLICK");
            if (v instanceof CarListItemView) {
                final CarListItemView carView = (CarListItemView) v;
                final Ws_CarClass tempCarClass = carView.getCarClassData();


                selectedCarClass = tempCarClass;
                // Every view is cleared before the tapped one is marked, so exactly one appears
                // selected.
                for (int i = 0; i < carClassScrollingContainer.getChildCount(); i++) {
                    if (carClassScrollingContainer.getChildAt(i) instanceof CarListItemView) {
                        ((CarListItemView) carClassScrollingContainer.getChildAt(i)).setViewSelected(false);
                    }
                }
                carView.setViewSelected(true);
                // This writes to AppState's current reservation, not to the reservation passed to
                // show().
                AppState.getCurrentReservation(getContext()).setCarClass(new CarClassObj(tempCarClass, ReservationUtils.getCompId(getContext(), reservation)));

                // Views get this listener only when their class has an entry in the map, so this
                // lookup finds the tapped class's price.
                if (mapWithCarPrices != null && mapWithCarPrices.containsKey(tempCarClass.getCarClassId())) {


                    counterView.setData(mapWithCarPrices.get(tempCarClass.getCarClassId()).getHourlyMinBth(), AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hours);
                    if (hours < mapWithCarPrices.get(tempCarClass.getCarClassId()).getHourlyMinBth()) {
                        hours = mapWithCarPrices.get(tempCarClass.getCarClassId()).getHourlyMinBth();
                    }
                    hrRateOfSelectedCarClass = mapWithCarPrices.get(tempCarClass.getCarClassId()).getHourlyRate();
                }
                moveToSelectedCarClass(carView);
                setTotalPriceToDisplay();
            }

        }
    };

    /**
     * Scrolls the car row so the given view sits away from the left edge, using the display width
     * as the visible width. The work is posted so that views just added have been laid out and
     * getWidth returns their size.
     */
    private void moveToSelectedCarClass(final CarListItemView carView) {
        int scrollViewWidth = DisplayUtils.getDisplaySize(getContext()).x;
        //scroll scroll view
        carHorizontalScrollingView.post(new Runnable() {
            @Override
            public void run() {
                int childCount = ((LinearLayout) carHorizontalScrollingView.getChildAt(0)).getChildCount();
                int totalWidthOfLeftCar = 0;
                int widthOfScreenView = 0;
                boolean isLastOrFirstItem = false;
                //sum widths of items left of the selected one; first and last items get no offset
                if (childCount > 0) {
                    // The loop stops at the target view. If the view is not among the children,
                    // every width is summed and the offset stays 0.
                    for (int count = 0; count < childCount; count++) {
                        View testView = ((LinearLayout) carHorizontalScrollingView.getChildAt(0)).getChildAt(count);
                        if (testView != carView) {
                            totalWidthOfLeftCar += testView.getWidth();
                        } else {
                            widthOfScreenView = testView.getWidth();
                            // The first item scrolls to 0 and the last scrolls to the sum of
                            // earlier widths, with no offset.
                            if (count == 0 || count == childCount - 1) {
                                isLastOrFirstItem = true;
                            }
                            break;
                        }
                    }
                }
                int itemOffset = 0;
                if (!isLastOrFirstItem && widthOfScreenView != 0 && scrollViewWidth > widthOfScreenView) {
                    // For example, a display width of 1080, an item width of 300 and two 300-wide
                    // items before it give an offset of 260. The row scrolls to 600 - 260 = 340,
                    // leaving the item's left edge 260 pixels from the left.
                    itemOffset = (scrollViewWidth - widthOfScreenView) / 3;
                }

                //move scroll view so that carView is shown near the center of the scroll view
                carHorizontalScrollingView.smoothScrollTo(totalWidthOfLeftCar - itemOffset, 0);
            }
        });
    }

    /**
     * The total is the hourly rate times hours, and int casts cut both the total and the rate to
     * whole dollars. For example, a rate of 65.5 with 4 hours gives "$262" and, with a minimum of
     * 3, "$65/Hr 3 Hrs min". A total of 0 or less hides the price and shows the prompt instead.
     */
    private void setTotalPriceToDisplay() {
        double totalPrice = hrRateOfSelectedCarClass * hours;
        if (totalPrice > 0) {
            priceTv.setVisibility(View.VISIBLE);
            descriptionTv.setVisibility(View.VISIBLE);
            priceTv.setTrText("$" + (int) (totalPrice));
            // When the selected class has no price entry, the description keeps its previous text.
            if (mapWithCarPrices != null && selectedCarClass != null && mapWithCarPrices.containsKey(selectedCarClass.getCarClassId())) {
                descriptionTv.setTrText("$" + (int) hrRateOfSelectedCarClass + "/Hr " + mapWithCarPrices.get(selectedCarClass.getCarClassId()).getHourlyMinBth() + " Hrs min");
            }
        } else {
            priceTv.setVisibility(View.GONE);
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setTrText("Please select car class.");
        }


    }

    /**
     * An area sends its description, code and zone id, and a town sends its name and area code.
     * Nothing is requested before the list loads, for an EMPTY list, or when no item is selected.
     */
    private void getPriceFromServer() {
        BTHItemWrapper cityWrapper = getBTHCityWrapper();
        if (cityWrapper != null && cityWrapper.type != null && cityWrapper.type != Ws_BTHTownList.ListType.EMPTY) {
            switch (cityWrapper.type) {
                case AREA:
                    if(cityWrapper.area!=null){
                        getCarPricesFromServer(pickUpAddress, cityWrapper.area.getDescription(), cityWrapper.area.getCode(), cityWrapper.area.getZoneId());
                    }
                    break;
                case TOWN:
                    if(cityWrapper.town!=null){
                        getCarPricesFromServer(pickUpAddress, cityWrapper.town.getTownName(), cityWrapper.town.getAreaCd(), null);
                    }
                    break;
            }
        }
    }

    /**
     * onOk receives the hourly rate, hours, class and spinner choice after confirm. onCancel
     * follows every cancel of the dialog.
     */
    public interface Callback {
        public void onOk(double pricePerHr, int hoursAmount, Ws_CarClass carClass, BTHItemWrapper selectedBTHAddress);

        public void onCancel();
    }

    /**
     * Built by getBTHCityWrapper. town or area holds the item matching type, and both stay null
     * when no item is selected.
     */
    public class BTHItemWrapper {
        public Ws_BTHTownList.ListType type;
        public Ws_BTHTownList.TownItem town;
        public Ws_BTHTownList.PuDoLocType area;
    }

    /**
     * Used when show() gets no callback. onOk only dismisses the dialog, which confirm also does.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk(double pricePerHr, int hoursAmount, Ws_CarClass carClass, BTHItemWrapper selectedBTHAddress) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }

        @Override
        public void onCancel() {

        }
    }
}
