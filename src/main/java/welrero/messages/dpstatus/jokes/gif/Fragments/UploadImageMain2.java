/*
 * Gates user uploads behind Google sign-in linked to Firebase, then lets the signed-in user send a
 * picture, a short video, a status or a joke to a server. onCreateView calls initViews, which
 * builds the sign-in client and an auth-state listener that switches between the sign-in button
 * and the upload panel; onStart and onStop attach and detach that listener. The add menu item
 * opens a kind chooser, which opens a full-screen dialog set up for that kind. Picked files come
 * back through onActivityResult into filePath and are sent as background multipart uploads, while
 * text is posted as form fields from an AsyncTask. Fields such as subCategory, filePath, email and
 * the dialog views are shared between the dialog listeners and onActivityResult, so they always
 * reflect the most recently opened dialog.
 */
package welrero.messages.dpstatus.jokes.gif.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.MultipartUploadRequest;

import ir.hamsaa.RtlMaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpViewUserUpload;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.RequestHandler;

/**
 * Implements View.OnClickListener so that the four view-upload image buttons share the single
 * onClick handler at the end of the class.
 */
public class UploadImageMain2 extends Fragment implements View.OnClickListener{

    private View rootView;
    private static final String TAG = "SignInActivity";
    LinearLayout uploadLayout;
    private SignInButton signInButton;
    /**
     * Created in initViews and released in onDestroy, so onDestroy relies on onCreateView having
     * run first.
     */
    private GoogleApiClient googleApiClient = null;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Set by the auth-state listener on every change, including to null; onOptionsItemSelected
     * only opens the add flow while it is non-null.
     */
    FirebaseUser currentUser;
    Toolbar toolbar;
    /**
     * Reset to false whenever a dialog opens and set to true on the first touch of the spinner.
     * Selection callbacks that fire before any touch therefore show a prompt instead of storing a
     * sub-category.
     */
    boolean categorySelected = false;

    /**
     * Copied from the Firebase user when the listener sees a user with a display name. It
     * pre-fills each dialog's email box and is sent with every upload, so it stays null until that
     * happens.
     */
    String email;

    //=================Dp uploads views

    RtlMaterialSpinner categorySpinner;
    /**
     * Filled by the spinner listeners from the matching Functions list at index i - 1, because
     * spinner position 0 is the hint. It is read by every upload method and passed through
     * Config.normalizeAlias.
     */
    String subCategory;
    String category;


    LinearLayout dpLayout;
    ImageView dpImageView;
    Button chooseFileButton;
    Button uploadFileButton;
    String alias;
    /**
     * Holds the decoded picked image, used only for the preview in dpImageView.
     */
    Bitmap selectedBitmap;
    /**
     * Request codes used in this fragment: 0 for sign-in, this value (1) for the image picker and
     * 3 for the video picker. onActivityResult branches on them.
     */
    int imageRequestCode=1;
    EditText emailEditText;
    /**
     * Local path resolved from the Uri the picker returned. It is reset to null each time a dialog
     * opens, so the video upload check cannot see a file picked in an earlier dialog.
     */
    String filePath;

    //=========================Upload Gifs Views

    LinearLayout gifLayout;
    Button chooseVideoButton;
    Button uploadVideoButton;
    VideoView videoView;

    //=====================Upload Status Views

    LinearLayout statusLayout;
    Button uploadStatusButton;
    EditText statusEditText;
    String content;

    //=====================upload joke Views

    LinearLayout jokeLayout;
    EditText jokeEditText;
    Button uploadJokeButton;

    //============View upload Dp activity Views

    ImageView viewDpButton;
    ImageView viewGifButton;
    ImageView viewStatusButton;
    ImageView viewJokeButton;

    /**
     * Must run before onStart, because it creates firebaseAuth and authStateListener, which
     * onStart registers.
     */
    private void initViews(View rootView){

        // Without this call, onCreateOptionsMenu is not invoked and the add item never appears.
        setHasOptionsMenu(true);

        signInButton = (SignInButton) rootView.findViewById(R.id.sign_in_button);
        uploadLayout = (LinearLayout) rootView.findViewById(R.id.viewUploadLayout);

        //=========view upload button views initialization

        viewDpButton = (ImageView) rootView.findViewById(R.id.btnViewUploadDp);
        viewGifButton = (ImageView) rootView.findViewById(R.id.btnViewUploadGif);
        viewStatusButton = (ImageView) rootView.findViewById(R.id.btnViewUploadStatus);
        viewJokeButton = (ImageView) rootView.findViewById(R.id.btnViewUploadJoke);
        viewDpButton.setOnClickListener(this);
        viewGifButton.setOnClickListener(this);
        viewStatusButton.setOnClickListener(this);
        viewJokeButton.setOnClickListener(this);


        //====================initialization of sign in account

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();


        // The options built above ask for an ID token for the configured web client plus the
        // email; that token is what firebaseAuthWithGoogle exchanges. enableAutoManage ties the
        // client's connection to the host activity's lifecycle, which is why onDestroy stops
        // auto-management.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        firebaseAuth = FirebaseAuth.getInstance();
        // Only a signed-in user with a display name switches the UI to the upload panel. A user
        // without a display name gets the sign-in button back, and a null user leaves the views as
        // they are, although currentUser is still cleared.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                currentUser = firebaseAuth.getCurrentUser();
                if (currentUser != null) {
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + currentUser.getUid());

                    if (currentUser.getDisplayName() != null)
                    {
                        Log.d(TAG, "USER NAME:-" + currentUser.getDisplayName());
                        Log.d(TAG, "USER Email:-" + currentUser.getEmail());
                        email = currentUser.getEmail();
                        signInButton.setVisibility(View.GONE);
                        uploadLayout.setVisibility(View.VISIBLE);


                    } else {

                        signInButton.setVisibility(View.VISIBLE);
                        uploadLayout.setVisibility(View.GONE);

                        Log.d(TAG, "onAuthStateChanged:signed_out");

                    }
                }
            }


        };

        // Start Google sign in when a connection is available
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only starts sign-in when Connectivity reports a connection; otherwise
                // this handler does nothing.
                if (Connectivity.getInstance(getActivity()).checkConnectivity())
                {
                    startGoogleSignIn();
                }
            }
        });

    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in with it. Success is not
     * handled here: the auth-state listener reacts to the new user. This callback only reports
     * failure.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // The second argument is the access token, which is not used, so only the ID token
        // identifies the user.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(getActivity(), "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    //============Upload categories

    private void showUploadDialog(String category) {

        // A new Dialog is built on every call. Clearing categorySelected and filePath first keeps
        // the previous dialog's choices out of this one.
        categorySelected = false;
        filePath = null;
        final Dialog dialog = new Dialog(getActivity());
        // One layout holds the sections for all four kinds; each case below makes only its own
        // section visible.
        dialog.setContentView(R.layout.user_add_dp_gif);


        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Top-left gravity with MATCH_PARENT width and height makes the dialog cover the whole
        // window.
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutparams);

        categorySpinner = (RtlMaterialSpinner) dialog.findViewById(R.id.spinner1);
        categorySpinner.setHint("Select Category...");
        // Returning false lets the spinner still handle the touch and open normally; the listener
        // only records that the user interacted with it.
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                categorySelected = true;
                return false;
            }
        });
        categorySpinner.setVisibility(View.VISIBLE);

        toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.app_name));

        //=================initialize views




        switch (category) {

            // These labels must match the strings in showCategoryDialog exactly. An unmatched
            // string leaves the dialog showing only the spinner and the toolbar.
            case "Display Picture":

                dpImageView = (ImageView) dialog.findViewById(R.id.imageView);
                chooseFileButton = (Button) dialog.findViewById(R.id.btnChooseFile);
                uploadFileButton = (Button) dialog.findViewById(R.id.btnUploadFile);
                emailEditText = (EditText)dialog.findViewById(R.id.editEmail);
                dpLayout = (LinearLayout) dialog.findViewById(R.id.dpLayout);
                dpLayout.setVisibility(View.VISIBLE);
                emailEditText.setText(email);


                // Fills the spinner from Functions.dpCategories. The listener below indexes that
                // same list, so the two must stay in the same order.
                Functions.populateDpCategories(getActivity(), categorySpinner);

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position 0 is the hint entry, so i = 3 maps to dpCategories.get(2). A
                        // selection event before any touch, or a selection of the hint, shows the
                        // prompt and leaves subCategory unchanged.
                        if (categorySelected && i > 0) {
                            subCategory = Functions.dpCategories.get(i - 1).getDp_sub_cat();
                            Toast.makeText(getActivity(), subCategory, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getActivity(), "Select Value...", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                 chooseFileButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                         openImagePicker();

                          }
                 });

               uploadFileButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                    public void onClick(View view) {

                   // A position above 0 means a real category is chosen. The preview drawable is
                   // only present when the image picker returned an image that decoded
                   // successfully.
                   if (categorySpinner.getSelectedItemPosition() > 0) {
                       if (dpImageView.getDrawable() != null) {
                           // uploadDp reads filePath and subCategory. Clearing the preview
                           // afterwards means a second click asks for a new pick instead of
                           // sending the same file again.
                           uploadDp();
                           dpImageView.setImageDrawable(null);
                       } else {
                           Toast.makeText(getActivity(), "Select Image....", Toast.LENGTH_SHORT).show();
                       }
                   }
                   else
                   {
                       Toast.makeText(getActivity(), "Select Sub Category...", Toast.LENGTH_SHORT).show();

                   }
                        }
                    });

                break;

            case "Gifs":
                chooseVideoButton = (Button) dialog.findViewById(R.id.btnChooseVideo);
                uploadVideoButton = (Button) dialog.findViewById(R.id.btnUploadVideo);
                videoView = (VideoView) dialog.findViewById(R.id.video_gif);
                gifLayout = (LinearLayout) dialog.findViewById(R.id.gifLayout);
                emailEditText = (EditText) dialog.findViewById(R.id.editEmail);
                gifLayout.setVisibility(View.VISIBLE);

                // Fills the spinner from Functions.gifCategories, which the listener below indexes
                // with i - 1.
                Functions.populateGifCategories(getActivity(), categorySpinner);
                emailEditText.setText(email);

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if (categorySelected && i > 0) {
                            subCategory = Functions.gifCategories.get(i - 1).getGif_sub_cat();

                        } else {
                            Toast.makeText(getActivity(), "Select Value...", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                chooseVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openVideoPicker();
                    }
                });

                uploadVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (categorySpinner.getSelectedItemPosition() > 0) {
                            // filePath stays null until the video picker returns a result while
                            // this dialog is open.
                            if (filePath == null) {
                                Toast.makeText(getActivity(), "Select Video....", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            File f = new File(filePath);
                            // Converts bytes to megabytes. For example, 786432 bytes gives 0.75
                            // and is accepted, while 1572864 gives 1.5 and is rejected. Exactly
                            // 1048576 bytes gives 1.0, which fails the check below.
                            float file_size = f.length() / 1024f / 1024f;

                            Log.e("RESULT","Original Length:--"+f.length());
                            Log.e("RESULT","Video size:--"+file_size+"MB");

                            if (file_size < 1) {

                                uploadGif();
                            } else {
                                Toast.makeText(getActivity(), "Select File less then 1 MB..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Select value from dropdown", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;

            case "Status":
                uploadStatusButton = (Button)dialog.findViewById(R.id.btnUploadStatus);
                statusEditText = (EditText)dialog.findViewById(R.id.editStatus);
                emailEditText = (EditText)dialog.findViewById(R.id.editEmail);
                statusLayout = (LinearLayout)dialog.findViewById(R.id.statusLayout);
                statusLayout.setVisibility(View.VISIBLE);


                // Fills the spinner from Functions.statusCategories, which the listener below
                // indexes with i - 1.
                Functions.populateStatusCategories(getActivity(),categorySpinner);
                statusEditText.setHint("Enter Status....");
                emailEditText.setText(email);

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if (categorySelected && i > 0) {

                            subCategory = Functions.statusCategories.get(i - 1).getStatus_sub_cat();
                        } else {
                            Toast.makeText(getActivity(), "Select Value...", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {


                    }
                });

                uploadStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The text check comes before the category check, so an empty field shows
                        // an error on the field even when no category is chosen.
                        if (!TextUtils.isEmpty(statusEditText.getText().toString()))
                        {
                            if (categorySpinner.getSelectedItemPosition() <= 0) {
                                Toast.makeText(getActivity(), "Select value from dropdown", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The alias comes from the sub-category stored by the spinner
                            // listener, so it depends on the user having touched and chosen a
                            // spinner entry.
                            alias = Config.normalizeAlias(subCategory);
                            content = statusEditText.getText().toString().trim();

                            String data = "Status Type:---" + subCategory + "--Status_alias---" + alias + "--Status---"
                                    + content + "--Email---" + email;

                            Log.d("Result","Data:---" + data);

                            // Arguments come in key/value pairs. The third argument is only a key:
                            // uploadToServer always gives it the value "0".
                            uploadToServer("status_type", subCategory,
                                    "approved", "status_alias", alias,
                                    "status", content, "email", email,
                                    "https://www.uploads.example/admin/dpandstatus/UserStatusJokeMasterAdd.php?submit=status");


                            // The field is cleared as soon as the background post starts, not when
                            // the server answers.
                            statusEditText.setText("");

                        }
                        else
                        {
                            statusEditText.setError("Enter Content....");
                        }

                    }
                });

                break;
            case "Joke":
                uploadJokeButton = (Button)dialog.findViewById(R.id.btnUploadJoke);
                jokeEditText = (EditText)dialog.findViewById(R.id.editJoke);
                jokeLayout = (LinearLayout)dialog.findViewById(R.id.jokeLayout);
                emailEditText = (EditText)dialog.findViewById(R.id.editEmail);
                jokeLayout.setVisibility(View.VISIBLE);

                // Fills the spinner from Functions.jokeCategories, which the listener below
                // indexes with i - 1.
                Functions.populateJokeCategories(getActivity(),categorySpinner);

                jokeEditText.setHint("Enter Joke....");
                emailEditText.setText(email);

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if (categorySelected && i > 0) {

                            subCategory = Functions.jokeCategories.get(i - 1).getJoke_sub_cat();

                        } else {
                            Toast.makeText(getActivity(), "Select Value...", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                uploadJokeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!TextUtils.isEmpty(jokeEditText.getText().toString()))
                        {
                            // A position of 0 or below means only the hint is selected, so nothing
                            // is sent.
                            if (categorySpinner.getSelectedItemPosition() <= 0) {
                                Toast.makeText(getActivity(), "Select value from dropdown", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            alias = Config.normalizeAlias(subCategory);
                            content = jokeEditText.getText().toString().trim();

                            // Same request shape as the status upload, with joke keys and the joke
                            // endpoint.
                            uploadToServer("joke_type", subCategory,
                                    "approved", "joke_alias", alias,
                                    "joke", content, "email", email,
                                    "https://www.uploads.example/admin/dpandstatus/UserStatusJokeMasterAdd.php?submit=joke");

                            jokeEditText.setText("");
                        }
                        else
                        {
                            jokeEditText.setError("Enter Content....");
                        }

                    }
                });

                break;

        }

        dialog.show();
    }

    /**
     * Posts four key/value pairs plus approvedKey set to "0" as form fields to url through
     * RequestHandler.post on a background thread. A non-cancelable progress dialog covers the
     * screen meanwhile, and the server's reply string is shown as a toast.
     */
    private void uploadToServer(final String key1, final String value1, final String approvedKey, final String key2, final String value2,
    final String key3, final String value3, final String key4, final String value4, final String url) {

        // A local class, so it can read the final parameters of the enclosing call.
        class RegisterDevice extends AsyncTask<Void, Void, String> {

            private ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The false arguments make the progress dialog neither indeterminate nor
                // cancelable, so the user waits until onPostExecute dismisses it.
                loading = ProgressDialog.show(getActivity(), "Adding...", "Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();

                Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();

            }

            @Override
            protected String doInBackground(Void... params) {

                // A HashMap keeps no order, and two equal keys would keep only the later value.
                HashMap<String, String> params1 = new HashMap<>();
                params1.put(key1, value1);
                params1.put(key2, value2);
                params1.put(key3, value3);
                params1.put(approvedKey, String.valueOf(0));
                params1.put(key4, value4);



                //returing the response
                return new RequestHandler().post(url, params1);
            }
        }

        // execute returns at once; the result arrives later in onPostExecute on the UI thread.
        new RegisterDevice().execute();

    }


    //================Select category View
    private void showCategoryDialog() {
        // These labels also serve as the strings that showUploadDialog switches on.
        CharSequence categories[] = new CharSequence[]{"Display Picture", "Gifs","Status","Joke"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Category...!");
        // Maps the tapped index to its label, stores it in category and opens the matching upload
        // dialog.
        builder.setItems(categories, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                /* The user's choice is in the categories[] at index i */

                if (categories[i].equals("Display Picture")) {

                    category = "Display Picture";
                    showUploadDialog(category);

                } else if (categories[i].equals("Gifs")) {

                    category = "Gifs";
                    showUploadDialog(category);

                }
                else if (categories[i].equals("Status"))
                {
                    category = "Status";
                    showUploadDialog(category);
                }
                else if (categories[i].equals("Joke"))
                {
                    category = "Joke";
                    showUploadDialog(category);
                }

            }
        });

        builder.show();

    }

    //===============Upload Dp Methods

    private void openImagePicker() {
        // Asks any app that can supply an image through a chooser. The result returns to this
        // fragment's onActivityResult under imageRequestCode.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), imageRequestCode);
    }

    //----------------Upload Gifs
    private void openVideoPicker() {

        // Same pattern for videos. Request code 3 selects the video branch in onActivityResult.
        Intent i = new Intent();
        i.setType("video/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(i, "Select  Video "), 3);
    }



    private void startGoogleSignIn() {
        // The sign-in intent comes from the client built in initViews. Its result returns under
        // request code 0.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 0);
    }


    //=================UploadDp To Server

    public void uploadDp() {


        Log.d("Result", "Spinner:---" + subCategory);

        // The name is alias + "-" + current milliseconds. For an alias "abc" at 1500000000000 ms,
        // it sends "abc-1500000000000".
        alias = Config.normalizeAlias(subCategory);
        String uuid = alias+ "-" + String.valueOf(System.currentTimeMillis());

        try {
            // A random id identifies this upload to the upload service for its notification and
            // retries.
            String uploadId = UUID.randomUUID().toString();

            // Sends the file under field "image" plus four parameters, with an auto-clearing
            // notification and at most 2 retries. startUpload only queues the work, so later
            // upload failures do not reach the catch below. Only exceptions raised while building
            // or starting the request are shown.
            new MultipartUploadRequest(getActivity(), uploadId, "https://www.uploads.example/admin/dpandstatus/UserDpMasterAdd1.php")
                    .addFileToUpload(filePath, "image")
                    .addParameter("name", uuid)
                    .addParameter("dp_type", subCategory)
                    .addParameter("dp_alias", alias)
                    .addParameter("email", email)
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setIcon(R.drawable.logo_512)
                            .setAutoClear(true))
                    .setMaxRetries(2)
                    .startUpload();

            Log.d("Result", "DP Alias" + alias);


        } catch (Exception exc) {
            Toast.makeText(getActivity(), exc.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Works like uploadDp but sends the picked video under field "myFile" with gif parameters and
     * no name. The notification carries its own error text.
     */
    public void uploadGif() {


        alias = Config.normalizeAlias(subCategory);

        try {
            String uploadId = UUID.randomUUID().toString();

            new MultipartUploadRequest(getActivity(), uploadId, "https://www.uploads.example/admin/dpandstatus/UserGifMasterAdd1.php")

                    .addFileToUpload(filePath, "myFile")
                    .addParameter("gif_alias", alias)
                    .addParameter("gif_type", subCategory)
                    .addParameter("email",email)
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setIcon(R.drawable.logo_512)
                            .setErrorMessage("Gifs Cannot be upload..")
                            .setAutoClear(true))
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            Log.d("RESULT", "--" + exc.getMessage());
            Toast.makeText(getActivity(), exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //===========================ACtivity Result===============
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is sign-in. The result code is not checked here; the decoded result's
        // isSuccess decides the branch.
        if (requestCode == 0) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                // The Firebase sign-in runs asynchronously, while the lines below switch the UI
                // right away on Google success without waiting for it.
                firebaseAuthWithGoogle(account);


                Log.d(TAG, "USER NAME" + account.getDisplayName());

                signInButton.setVisibility(View.GONE);
                uploadLayout.setVisibility(View.VISIBLE);
            } else {
                signInButton.setVisibility(View.VISIBLE);
                uploadLayout.setVisibility(View.GONE);
                // Google Sign In failed, update UI appropriately
            }
        }

        // The image branch needs an OK result and a non-null Uri.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK && data != null &&
                data.getData() != null) {

            // The Uri is used twice: once to resolve the file path that uploadDp sends, and once
            // to decode the preview bitmap.
            Uri imageUri = data.getData();


            //============fetching storage path from uri
            filePath = Config.getImagePath(imageUri, getActivity());

            try {
                // If decoding throws IOException, the preview stays empty, so the upload button
                // keeps asking for an image even though filePath is already set.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                dpImageView.setImageBitmap(selectedBitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The video branch resolves the path used by the size check and uploadGif, then plays the
        // clip as a preview.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {

            Uri videoUri = data.getData();



            filePath = Config.getVideoPath(videoUri, getActivity());

            // No media controller, so the preview plays without on-screen controls.
            videoView.setMediaController(null);
            videoView.setVideoURI(videoUri);
            videoView.start();
            // Sets both channels to volume 0 once the player is prepared, so the preview is
            // silent.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0, 0);
                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        // Each button opens DpViewUserUpload with the extra "userUpload" naming the kind, using
        // the same labels as the category chooser.
        switch (view.getId())
        {
            case R.id.btnViewUploadDp:

                Intent dpIntent = new Intent(getActivity(),DpViewUserUpload.class);
                dpIntent.putExtra("userUpload","Display Picture");
                getActivity().startActivity(dpIntent);

                break;

            case R.id.btnViewUploadGif:

                Intent gifIntent = new Intent(getActivity(),DpViewUserUpload.class);
                gifIntent.putExtra("userUpload","Gifs");
                getActivity().startActivity(gifIntent);

                break;

            case R.id.btnViewUploadJoke:

                Intent jokeIntent = new Intent(getActivity(),DpViewUserUpload.class);
                jokeIntent.putExtra("userUpload","Joke");
                getActivity().startActivity(jokeIntent);

                break;

            case R.id.btnViewUploadStatus:

                Intent statusIntent = new Intent(getActivity(),DpViewUserUpload.class);
                statusIntent.putExtra("userUpload","Status");
                getActivity().startActivity(statusIntent);

                break;
        }

    }

    // menu.main.xml implement on this page
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the main menu, which holds the menu_add_new item handled below.
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;


        if (item.getItemId() == R.id.menu_add_new) {

            // currentUser is set by the auth-state listener, so adding is refused until Firebase
            // reports a signed-in user.
            if (currentUser != null) {

                showCategoryDialog();
            }
            else
            {
                Toast.makeText(getActivity(), "Login First...", Toast.LENGTH_SHORT).show();
            }

            b = true;
        } else {
            // Other items are left to the default handling.
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the container's layout parameters are not applied to
        // the root view. initViews then wires everything against this root.
        rootView = inflater.inflate(R.layout.upload_image_main_activity, null);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Firebase calls a newly added listener with the current state, so a session restored from
        // an earlier run shows the upload panel without signing in again.
        firebaseAuth.addAuthStateListener(authStateListener);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener in onStop pairs with adding it in onStart, so the listener does
        // not touch the views while the fragment is stopped.
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping auto-management frees the activity's slot, so that a new instance of this
        // fragment can call enableAutoManage on the same activity without clashing with this one.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }
}
