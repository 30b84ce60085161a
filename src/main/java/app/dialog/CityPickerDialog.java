/*
 * Shows a bottom sheet of countries, states or cities fetched over HTTP and writes the chosen name
 * into an EditText in the host activity. setupDialog reads the field's id, the type, the country
 * and the state from the arguments, sets the title and endpoint, then calls loadCountries when
 * country and state are both empty and loadCities otherwise. Both loaders build SessionData rows
 * and a CityAdapter with this sheet as its listener, and onCityClick copies the tapped name back.
 * Empty lists and parse failures close the sheet and make the field editable again.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sheet.BottomSheetBase;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.SessionData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.createChallenge.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerDialog extends BottomSheetBase implements CityAdapter.OnCityClickListener {
	EditText editText;
	String partnershipView = "", submitButton = "";
	TextView nameTextView;
	String type, country, state;
	private String url;

	Context context;
	
	/**
	 * The type must be "countries", "states" or "cities"; it sets the title and the JSON key read
	 * from the response. Country and state must be non-null. They and the field's view id go in the
	 * arguments, so a sheet that the system re-creates still has them.
	 */
	public static CityPickerDialog newInstance(String str, EditText editText, String country, String state) {
		CityPickerDialog dialogFragment = new CityPickerDialog();
		Bundle args = new Bundle();
		// Only the view id is stored, and setupDialog looks it up in the host activity's layout,
		// so a field outside that view tree is found as null.
		args.putInt("editText", editText.getId());
		args.putString("type", str);
		args.putString("country", country);
		args.putString("state", state);
		dialogFragment.setArguments(args);

		return dialogFragment;
	}

	/**
	 * Posts country, state and the organization string to url and shows one row per string in the
	 * response array under key, which is the dialog type. For
	 * {"resultStatus":"true","cities":["A","B"]} the rows are A, B, Other; with resultStatus
	 * "false" they are A, B and the title reads "No City Found !".
	 */
	public void loadCities(String country, String state, ProgressBar progressBar, RecyclerView rvOtherCities, String key) {
		ArrayList<SessionData> cities = new ArrayList<>();
		// A new queue is made on each call, and the finished listener added below clears its cache
		// and stops it once this request is done.
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		progressBar.setVisibility(View.VISIBLE);

		Log.e("Key Value", key);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							Log.e("Response==>", response);
							JSONObject jsonObject = new JSONObject(response);
							// A missing resultStatus throws JSONException, which sends control to
							// the catch block that closes the sheet and reopens the field for
							// typing.
							String str_true = jsonObject.getString("resultStatus");
							// With these four flags cleared the field can't take focus or show a
							// cursor, so while the list is shown it can only be filled by picking
							// a row.
							editText.setFocusable(false);
							editText.setClickable(false);
							editText.setCursorVisible(false);
							editText.setFocusableInTouchMode(false);
							JSONArray jsonArrayCities = jsonObject.getJSONArray(key);

							// An empty array leaves nothing to pick, so the sheet closes and the
							// field is made editable.
							if (jsonArrayCities.length() > 0) {
								for (int i = 0; i < jsonArrayCities.length(); i++) {
									SessionData data = new SessionData();
									String name = jsonArrayCities.getString(i);
									data.setEndTime(name);
									cities.add(data);
								}

								// The Other row is added only to a city list with a true status;
								// picking it makes onCityClick clear the field and open the
								// keyboard.
								if (str_true.equalsIgnoreCase("true")) {

									if (key.equalsIgnoreCase("cities")) {
										SessionData data1 = new SessionData();
										data1.setEndTime("Other");
										cities.add(data1);
									}
								}
								else {
									nameTextView.setText("No City Found !");
								}

								progressBar.setVisibility(View.GONE);
								// The list is local to this call, so a fresh adapter is built
								// around it once it is complete.
								CityAdapter adapter = new CityAdapter(getSheetContext(), cities, CityPickerDialog.this);
								rvOtherCities.setAdapter(adapter);
								rvOtherCities.setLayoutManager(new LinearLayoutManager(getSheetContext()));
								adapter.notifyDataSetChanged();
							}
							else {
								dismiss();
								editText.setFocusable(true);
								editText.setClickable(true);
								editText.setCursorVisible(true);
								editText.setFocusableInTouchMode(true);
							}

						} catch (JSONException e) {
							// Any parse failure falls back to typing: the sheet closes, the field
							// is unlocked and focused, and the soft keyboard is forced open.
							dismiss();
							editText.setFocusable(true);
							editText.setClickable(true);
							editText.setCursorVisible(true);
							editText.setFocusableInTouchMode(true);
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
							editText.requestFocus();
							InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error only the spinner is hidden; the sheet stays open with
						// no rows, and the field was never locked because locking happens only in
						// onResponse.
						progressBar.setVisibility(View.GONE);
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("country", country);
				params.put("state", state);
				params.put("whichapp", getResources().getString(R.string.organization));

				Log.e("Location", params.toString());
				return params;
			}
		};
		requestQueue.add(stringRequest);
		// The queue holds only this one request, so this listener runs once, when that request
		// finishes.
		requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				requestQueue.getCache().clear(); /* Clearing the queue's cache once a request has finished */
				requestQueue.stop();
			}
		});
	};

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCityClick(String name) {
		if (name.equalsIgnoreCase("Other")) {
			editText.setText("");
			editText.setFocusable(true);
			editText.setClickable(true);
			editText.setCursorVisible(true);
			editText.setFocusableInTouchMode(true);

			editText.requestFocus();
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		else {
			editText.setText(name);
		}

		dismiss();
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		context = getSheetContext();
		// Requires the sheet to be attached to an activity whose layout contains the field with
		// the stored id.
		editText = getActivity().findViewById(getArguments().getInt("editText"));
		type = getArguments().getString("type");
		country = getArguments().getString("country");
		state = getArguments().getString("state");
		View contentView = View.inflate(getInflationContext(), R.layout.bottem_activity, null);
		dialog.setContentView(contentView);

		nameTextView = contentView.findViewById(R.id.tv_name);

		// Any type other than countries or states, compared without regard to case, gets the city
		// title.
		if (type.equalsIgnoreCase("countries"))
			nameTextView.setText("Select Country");
		else if (type.equalsIgnoreCase("states"))
			nameTextView.setText("Select State");
		else
			nameTextView.setText("Select City");

		// The stored flag isStepUpLocation, false by default, chooses between two location
		// endpoints defined in two different Config classes.
		url = PrefsHelper.getFlag("isStepUpLocation", false, context) ? Config.locationUrl : com.campus.life.app.Config.locationListUrl;
		Log.e("url", url);

		ImageView imageView = contentView.findViewById(R.id.img_down);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		RecyclerView rvOtherCities = contentView.findViewById(R.id.rv_activity);
		ProgressBar progressBar = contentView.findViewById(R.id.progress_bar);

		// isEmpty throws on null, so both values must be non-null strings here; both empty means
		// no region has been chosen yet, so countries are fetched.
		if (country.isEmpty() && state.isEmpty()) {
			loadCountries(progressBar, rvOtherCities);
		}
		else {
			loadCities(country, state, progressBar, rvOtherCities, type);
		}
	}

	/**
	 * Fetches countries from countryListUrl with no body parameters, through the RequestManager
	 * queue. Unlike loadCities, each array element is an object whose name field becomes the row
	 * text, no Other row is added, and the field is not locked when the list appears.
	 */
	public void loadCountries(ProgressBar progressBar, RecyclerView rvOtherCities) {
		ArrayList<SessionData> cities = new ArrayList<>();

		Request<String> stringRequest = new StringRequest(Request.Method.POST, com.campus.life.app.Config.countryListUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressBar.setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(response);

							JSONArray jsonArrayCities = jsonObject.getJSONArray("countries");

							if (jsonArrayCities.length() > 0) {
								for (int i = 0; i < jsonArrayCities.length(); i++) {
									JSONObject jsonObject1 = jsonArrayCities.getJSONObject(i);
									String name = jsonObject1.getString("name");

									SessionData data = new SessionData();
									data.setEndTime(name);
									cities.add(data);
								}
								CityAdapter adapter = new CityAdapter(getSheetContext(), cities, CityPickerDialog.this);
								rvOtherCities.setAdapter(adapter);
								rvOtherCities.setLayoutManager(new LinearLayoutManager(getSheetContext()));
								adapter.notifyDataSetChanged();
							}
							else {
								dismiss();
								editText.setFocusable(true);
								editText.setClickable(true);
								editText.setCursorVisible(true);
								editText.setFocusableInTouchMode(true);
							}

						} catch (Exception e) {
							// Catches any exception, such as a missing countries key or an element
							// without a name, then closes the sheet, unlocks the field and shows
							// the generic error toast.
							e.printStackTrace();
							dismiss();
							editText.setFocusable(true);
							editText.setClickable(true);
							editText.setCursorVisible(true);
							editText.setFocusableInTouchMode(true);
							Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
						Log.e("error", error + "");
					}
				});

		RequestManager.getInstance(context).addToRequestQueue(stringRequest);
		// DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retry count
		// and the backoff multiplier, in that order.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
		stringRequest.setShouldCache(false);
	}
}
