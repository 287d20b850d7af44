/*
 * Turns a typed name, with an optional prefix and suffix, into spoken text, previews it with the
 * platform text-to-speech engine, and saves it as an audio file under a chosen public music
 * subfolder. onCreate wires the input fields, pickers, volume bar and buttons. Play builds the
 * shared speechText buffer and marks the text as previewed, and any edit clears that mark, so save
 * only runs on text that was just heard. Saving shows a picker dialog and then runs SaveRingTone,
 * which synthesizes to a file, rebuilds the static list of saved files for that folder, and opens
 * PlayAudio at the new file's position.
 */
package com.ralmenex.myname_ringtone_maker.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmenex.myname_ringtone_maker.AdAdmob;
import com.ralmenex.myname_ringtone_maker.R;
import com.ralmenex.myname_ringtone_maker.Views.CustomEditText;
import com.ralmenex.myname_ringtone_maker.model.MyAlbumItem;
import com.ralmenex.myname_ringtone_maker.share.Share;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the ringtone editor screen and is its own text-to-speech init and utterance listener, so
 * the engine created in onCreate reports back to onInit here.
 */
@SuppressWarnings("deprecation")
public class MyNameRingtoneActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Request code matched in onRequestPermissionsResult; results under any other code go to the
     * superclass.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Filled by SaveRingTone.setData with the .mp3 and .aac files of the chosen save folder. When
     * that folder does not exist, the array is not reassigned and keeps its earlier value.
     */
    public static File[] allRingFiles;
    /**
     * Rebuilt by setData on each save as one item per readable file, in reversed listing order.
     * The save task searches it by path to find the index it passes to PlayAudio.
     */
    public static ArrayList<MyAlbumItem> al_myring_data = new ArrayList<>();
    /**
     * These selected* fields are copied from the chosen item in nextActivity just before they are
     * sent as PlayAudio extras.
     */
    Uri selectedUri;
    String selectedTitle;
    String selectedSize;
    String selectedDuration;
    String selectedDate;
    String selectedPath;
    String selectedType;
    SeekBar volumeSeekBar;
    TextToSpeech textToSpeech;
    CustomEditText prefixEditText;
    CustomEditText nameEditText;
    CustomEditText posfixEditText;
    TextView languageTextView;
    LinearLayout playLayout;
    LinearLayout saveLayout;
    LinearLayout prefixLayout;
    LinearLayout posfixLayout;
    int ttsStatus;
    boolean isPlaying = false;
    /**
     * Gate for saving. Play sets it to true, and any text change in the prefix, name, suffix or
     * language field resets it to false, so the user must replay after each edit.
     */
    boolean isPreviewed = false;
    Context context = this;
    /**
     * Index 0 to 6, set by the language dialog rows in the same order as the Locale chain in the
     * play handler. Example: 3 is shown as "Japanese" and spoken with Locale.JAPANESE.
     */
    int languageIndex = 0;
    ImageView imgBack;
    /**
     * Holds the text last built by the play handler. SaveRingTone synthesizes this buffer, not the
     * current field contents, so the isPreviewed gate is what keeps the two in step.
     */
    StringBuilder speechText = new StringBuilder();
    private int mNewFileKind;
    private ArrayList<String> mTypeArray;

    /**
     * Subfolder name under Music/NameRingtone. It is set by the save dialog's spinner and read
     * when the save task is created.
     */
    String saveFolder = "Music";
    final CharSequence[] prefixOptions = {"None", "Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Detective", "Cornel", "Chief", "What’s up",};

    /**
     * Shows the save dialog. The spinner chooses the target subfolder, and the Save button
     * dismisses the dialog and starts a SaveRingTone task for the folder selected at that moment.
     */
    public void onSave() {
        Dialog dialog = new Dialog(MyNameRingtoneActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_save);
        dialog.setCancelable(false);

        EditText fileNametext;
        // The list order must match the position checks in onItemSelected: 0 Music, 1 Alarm, 2
        // Notification, 3 Ringtone.
        mTypeArray = new ArrayList<>();
        mTypeArray.add("Music");
        mTypeArray.add("Alarm");
        mTypeArray.add("Notification");
        mTypeArray.add("Ringtone");

        fileNametext = dialog.findViewById(R.id.edt_fileName);
        // The file name box is hidden because the save task builds the name from nameEditText plus
        // a timestamp.
        fileNametext.setVisibility(View.GONE);

        ArrayAdapter<String> mypickAdapter = new ArrayAdapter<String>(MyNameRingtoneActivity.this, android.R.layout.simple_spinner_item, mTypeArray);
        mypickAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner mpickSpinner = dialog.findViewById(R.id.spinner_fileType);
        mpickSpinner.setAdapter(mypickAdapter);
        mpickSpinner.setSelection(0);
        mpickSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored folder names are the plural forms, so position 1, shown as "Alarm",
                // saves into "Alarms".
                if (position == 0) {
                    saveFolder = "Music";
                } else if (position == 1) {
                    saveFolder = "Alarms";
                } else if (position == 2) {
                    saveFolder = "Notifications";
                } else if (position == 3) {
                    saveFolder = "Ringtones";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button save = dialog.findViewById(R.id.btnSave);
        Button cancel = dialog.findViewById(R.id.btnCancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The folder name is passed in here, so a later spinner change cannot move a save
                // that is already running.
                new SaveRingTone(saveFolder).execute();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.createtone_layout);
        AdAdmob adAdmob = new AdAdmob(MyNameRingtoneActivity.this);
        adAdmob.FullscreenAd(MyNameRingtoneActivity.this);
        // Engine setup is asynchronous, and onInit in this class is called with the result. Calls
        // made before that may have no effect.
        textToSpeech = new TextToSpeech(this, this);
        prefixEditText = findViewById(R.id.txt_addprefix);
        nameEditText = findViewById(R.id.txt_entername);
        posfixEditText = findViewById(R.id.txt_addposfix);
        languageTextView = findViewById(R.id.txt_lang);
        playLayout = findViewById(R.id.id_play);
        saveLayout = findViewById(R.id.id_save);
        posfixLayout = findViewById(R.id.id_posfix);
        prefixLayout = findViewById(R.id.id_prefix);
        volumeSeekBar = findViewById(R.id.seekBarVolume);

        // Default prefix and suffix, so a user only has to type a name before playing.
        prefixEditText.setText("Hey");
        posfixEditText.setText("Your Phone is ringing");
        languageTextView.setText("US");

        // Places the cursor after the prefilled text so that typing appends to it.
        prefixEditText.setSelection(prefixEditText.getText().toString().length());
        posfixEditText.setSelection(posfixEditText.getText().toString().length());

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Maps the current music volume onto the 0..100 bar, over the stream's volume steps. For
        // example, volume 9 of 15 steps gives 9 * 100 / 15 = 60.
        volumeSeekBar.setProgress((int) ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar volumeSeekBar, int progress, boolean fromUser) {
                final int streamType = AudioManager.STREAM_MUSIC;
                // Maps the bar back to a stream index. With 15 steps, progress 60 gives
                // 60 * 15 / 100 = 9.0, which is index 9. Progress 50 gives 7.5, which the int cast
                // truncates to 7.
                float volume = progress * audioManager.getStreamMaxVolume(streamType);

                Log.d("Volume", String.valueOf(volume) + "'1");
                volume = volume / 100;
                Log.d("Volume", String.valueOf(volume) + "'2");
                // Makes the hardware volume keys adjust the same music stream as the bar while
                // this screen is in front.
                setVolumeControlStream(streamType);
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(streamType, (int) volume, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar volumeSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar volumeSeekBar) {
            }
        });

        prefixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any preview that is speaking before the picker opens over it.
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    isPlaying = false;
                }
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prefix_dialog);
                // Sizes the dialog to 90% of the screen dimensions held in Share.
                dialog.getWindow().setLayout((int) (Share.screenWidth * 0.90), (int) (Share.screenHeight * 0.90));

                SpannableStringBuilder strBuild = new SpannableStringBuilder("Add Prefix:");
                ForegroundColorSpan ForgroundSpan = new ForegroundColorSpan(R.color.colorPrimary);
                strBuild.setSpan(ForgroundSpan, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                LinearLayout lnrnone = dialog.findViewById(R.id.lnr0);
                lnrnone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "None" is a sentinel: the play handler compares it case-insensitively
                        // and leaves the prefix out of the spoken text.
                        prefixEditText.setText("None");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr1 = dialog.findViewById(R.id.lnr1);
                lnr1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Hey");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr2 = dialog.findViewById(R.id.lnr2);
                lnr2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Hi");
                        dialog.dismiss();
                    }
                });


                LinearLayout lnr3 = dialog.findViewById(R.id.lnr3);
                lnr3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Mister");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr4 = dialog.findViewById(R.id.lnr4);
                lnr4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Miss");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr5 = dialog.findViewById(R.id.lnr5);
                lnr5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Doctor");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr6 = dialog.findViewById(R.id.lnr6);
                lnr6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Dear");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr7 = dialog.findViewById(R.id.lnr7);
                lnr7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Excuse me");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr8 = dialog.findViewById(R.id.lnr8);
                lnr8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Officer");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr9 = dialog.findViewById(R.id.lnr9);
                lnr9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Detective");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr10 = dialog.findViewById(R.id.lnr10);
                lnr10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Cornel");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr11 = dialog.findViewById(R.id.lnr11);
                lnr11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("Chief");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr12 = dialog.findViewById(R.id.lnr12);
                lnr12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefixEditText.setText("What’s up");
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        // This watcher and the three below only clear isPreviewed, which forces a new play before
        // the next save.
        prefixEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPreviewed = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        posfixEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPreviewed = false;

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPreviewed = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        languageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPreviewed = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Drawable taps on the name field are accepted and ignored.
        nameEditText.setDrawableClickListener(new CustomEditText.DrawableClickListener() {
            @Override
            public void onClick(CustomEditText.DrawableClickListener.DrawablePosition target) {
            }
        });


        final CharSequence[] posfixOptions = {"None",
                "Your Phone is ringing , please answer the phone ",
                "please answer the phone ",
                "your phone is ringing",
                "Please pick up call",
                "Someone is calling you, take your phone",
                "Please receive your call",
                "Please check your phone, Call is receiving",
                "Your phone is ringing please take a look"};


        posfixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech is stopped before the suffix picker opens, as in the prefix picker. The
                // row texts set below differ slightly from posfixOptions, and some begin with a
                // space.
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    isPlaying = false;
                }
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.posfix_dialog);


                SpannableStringBuilder strBuild = new SpannableStringBuilder("Add Posfix:");
                ForegroundColorSpan ForgroundSpan = new ForegroundColorSpan(R.color.colorPrimary);
                strBuild.setSpan(ForgroundSpan, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.setTitle(null);

                LinearLayout lnr0 = dialog.findViewById(R.id.lnr0);
                lnr0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same "None" sentinel leaves the suffix out of the spoken text.
                        posfixEditText.setText("None");
                        dialog.dismiss();
                    }
                });


                LinearLayout lnr1 = dialog.findViewById(R.id.lnr1);
                lnr1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText("Your Phone is ringing , please answer the phone");
                        dialog.dismiss();
                    }
                });


                LinearLayout lnr2 = dialog.findViewById(R.id.lnr2);
                lnr2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText("please answer the phone");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr3 = dialog.findViewById(R.id.lnr3);
                lnr3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText(" your phone is ringing");
                        dialog.dismiss();
                    }
                });


                LinearLayout lnr4 = dialog.findViewById(R.id.lnr4);
                lnr4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText(" Please pick up call");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr5 = dialog.findViewById(R.id.lnr5);
                lnr5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText(" Someone is calling you, take your phone");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr6 = dialog.findViewById(R.id.lnr6);
                lnr6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText("Please receive your call");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr7 = dialog.findViewById(R.id.lnr7);
                lnr7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText("Please check your phone, Call is receiving");
                        dialog.dismiss();
                    }
                });

                LinearLayout lnr8 = dialog.findViewById(R.id.lnr8);
                lnr8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posfixEditText.setText("Your phone is ringing please take a look");
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        final CharSequence[] languageOptions = {"US",
                "Canada French",
                "Germany",
                "Japanese",
                "Korean",
                "UK",
                "Italy"};

        languageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets both the index used to pick the Locale and the label. Because the
                // label is a watched TextView, changing the language also clears isPreviewed.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.lang_dialog);

                SpannableStringBuilder strBuild = new SpannableStringBuilder("Select Language:");
                ForegroundColorSpan ForgroundSpan = new ForegroundColorSpan(R.color.colorPrimary);
                strBuild.setSpan(ForgroundSpan, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LinearLayout us = dialog.findViewById(R.id.lnr0);
                us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 0;
                        languageTextView.setText("US");
                        dialog.dismiss();
                    }
                });
                LinearLayout canada_french = dialog.findViewById(R.id.lnr1);
                canada_french.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 1;
                        languageTextView.setText("Canada French");
                        dialog.dismiss();
                    }
                });
                LinearLayout germany = dialog.findViewById(R.id.lnr2);
                germany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 2;
                        languageTextView.setText("Germany");
                        dialog.dismiss();
                    }
                });
                LinearLayout japanese = dialog.findViewById(R.id.lnr3);
                japanese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 3;
                        languageTextView.setText("Japanese");
                        dialog.dismiss();
                    }
                });
                LinearLayout korean = dialog.findViewById(R.id.lnr4);
                korean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 4;
                        languageTextView.setText("Korean");
                        dialog.dismiss();
                    }
                });
                LinearLayout uk = dialog.findViewById(R.id.lnr5);
                uk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 5;
                        languageTextView.setText("UK");
                        dialog.dismiss();
                    }
                });
                LinearLayout italy = dialog.findViewById(R.id.lnr6);
                italy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageIndex = 6;
                        languageTextView.setText("Italy");
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the name check, but save checks the name again on its
                // own, so an empty name still cannot be saved.
                isPreviewed = true;


                if (nameEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_LONG).show();
                } else {

                    // Clears the shared buffer so each play rebuilds the text from scratch and
                    // does not append to the last one.
                    speechText.setLength(0);
                    if (nameEditText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_LONG).show();
                    } else {
                        // The parts are joined with a space. A prefix of "Hey" and a name of
                        // "Sam" become "Hey Sam".
                        if (!prefixEditText.getText().toString().equalsIgnoreCase("None")) {
                            speechText.append(prefixEditText.getText().toString()).append(" ");
                        }
                        speechText.append(nameEditText.getText().toString());
                        if (!posfixEditText.getText().toString().equalsIgnoreCase("None")) {
                            speechText.append(" ").append(posfixEditText.getText().toString());
                        }
                        if (textToSpeech != null) {
                            // Sets the engine language just before each utterance so that the last
                            // language picked always applies. An index outside 0 to 6 keeps
                            // whatever language was set before.
                            if (languageIndex == 0) {
                                textToSpeech.setLanguage(Locale.US);
                            } else if (languageIndex == 1) {
                                textToSpeech.setLanguage(Locale.CANADA_FRENCH);
                            } else if (languageIndex == 2) {
                                textToSpeech.setLanguage(Locale.GERMANY);
                            } else if (languageIndex == 3) {
                                textToSpeech.setLanguage(Locale.JAPANESE);
                            } else if (languageIndex == 4) {
                                textToSpeech.setLanguage(Locale.KOREAN);
                            } else if (languageIndex == 5) {
                                textToSpeech.setLanguage(Locale.UK);
                            } else if (languageIndex == 6) {
                                textToSpeech.setLanguage(Locale.ITALY);
                            }
                            // QUEUE_FLUSH drops anything still queued or speaking, so repeated
                            // taps restart the preview and do not stack.
                            textToSpeech.speak(speechText.toString(), TextToSpeech.QUEUE_FLUSH, null);

                        }

                    }
                }
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nameEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add name", Toast.LENGTH_LONG).show();
                } else {
                    // Saving needs a preview of the current text because the save task synthesizes
                    // speechText as the play handler last built it.
                    if (isPreviewed) {
                        onSave();
                        isPreviewed = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please first play ringtone", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon follows the same path as the system back action.
                onBackPressed();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops speech and shuts down the engine so it releases its service connection when the
        // screen goes away.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // Registers this activity for utterance-completion callbacks and sets normal pitch once
        // the engine is ready. On failure, neither step runs.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setOnUtteranceCompletedListener(this);
            textToSpeech.setPitch(1f);
        }
        if (status == TextToSpeech.SUCCESS) {
            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview when the screen leaves the foreground. The engine itself stays alive
        // until onDestroy.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Goes through the results for this request one by one, and closes the screen as soon as
        // any one of them was denied.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("Permissions Granted: ", permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("Permissions Denied: ", permissions[i]);
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Completion callback registered in onInit. It does nothing here.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
    }

    /**
     * Save pipeline. onPreExecute shows a blocking progress dialog, doInBackground prepares the
     * folder and queues synthesis, onPostExecute schedules SaveRingtoneTask, and that task reads
     * the file back, rebuilds the list, and opens PlayAudio.
     */
    @SuppressWarnings("unchecked")
    private class SaveRingTone extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read three seconds later by SaveRingtoneTask to find the new
         * file.
         */
        String outputPath;
        File outputFile;
        Cursor cursor = null;
        /**
         * Created in onPreExecute. onPostExecute only schedules the follow-up while this dialog is
         * still showing.
         */
        ProgressDialog progressDialog = null;
        String folderName;

        public SaveRingTone(String folderName) {
            this.folderName = folderName;
        }

        /**
         * Copies the item's fields into the activity's selected* fields and starts PlayAudio with
         * them as extras, plus the list index i.
         */
        public void nextActivity(int i, MyAlbumItem song) {
            selectedUri = song.getUri();
            selectedTitle = song.getTitle();
            selectedSize = song.getSize();
            selectedDuration = song.getDuration();
            selectedDate = song.getDate();
            selectedPath = song.getPath();
            selectedType = song.getType();

            // "type" is put twice. The later putExtra replaces the earlier one under the same key,
            // so PlayAudio receives "myname".
            startActivity(new Intent(MyNameRingtoneActivity.this, PlayAudio.class)
                    .putExtra("song_URI", selectedUri.toString())
                    .putExtra("song_Title", selectedTitle)
                    .putExtra("song_size", selectedSize)
                    .putExtra("song_Duration", selectedDuration)
                    .putExtra("song_Date", selectedDate)
                    .putExtra("song_Path", selectedPath)
                    .putExtra("default", "false")
                    .putExtra("type", selectedType)
                    .putExtra("type", "myname")
                    .putExtra("position", i));
            Log.e("position", "" + i);
        }

        /**
         * Creates Music/NameRingtone/<folder> when it is missing, creates an empty output file,
         * and hands speechText to the engine for file synthesis.
         */
        @Override
        public Void doInBackground(Void... params) {
            try {
                // mkdirs also creates the NameRingtone parent when it does not exist yet.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/NameRingtone/" + folderName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                HashMap<String, String> map = new HashMap<String, String>();

                // Lower-cased name, then the current epoch milliseconds, then a fixed suffix.
                // Example: name "Sam" gives "sam" + millis + "_my_name_ringtone.mp3", so repeated
                // saves of one name do not collide.
                outputPath = file + "/" + nameEditText.getText().toString().toLowerCase() + System.currentTimeMillis() + "_my_name_ringtone.mp3";

                File outputFile = new File(outputPath);
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                // Uses the spoken text as the utterance id in the parameter map for this synthesis
                // request.
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speechText.toString());
                // This call queues synthesis and returns, so the file may still be incomplete when
                // doInBackground ends.
                textToSpeech.synthesizeToFile(speechText.toString(), map, outputPath);

            } catch (Exception e) {
                // Any failure is only logged. onPostExecute still runs and schedules the
                // read-back.
                e.printStackTrace();
                Log.i("file", e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void e) {
            super.onPostExecute(e);

            // Schedules the read-back only while the progress dialog is still showing, and that is
            // the only place this dialog is dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                Handler mHandler = new Handler();
                // Waits 3000 ms before reading the file, giving queued synthesis time to write it.
                // The wait is fixed and not tied to a completion signal.
                mHandler.postDelayed(new SaveRingtoneTask(), 3000);
            }
        }


        /**
         * Runs on the main thread after the delay. It dismisses the progress dialog, builds an
         * item for the new file from its metadata, rebuilds the folder list, and opens PlayAudio
         * at the file's index.
         */
        class SaveRingtoneTask implements Runnable {
            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                    outputFile = new File(outputPath);
                    MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
                    // Reads the duration from the file. If the file is missing or unreadable, this
                    // throws, and the outer catch only logs it, so PlayAudio is not opened.
                    mediaMetaData.setDataSource(getApplicationContext(), Uri.fromFile(outputFile));

                    MyAlbumItem mAlbumItem = new MyAlbumItem();

                    mAlbumItem.setType("abc");
                    mAlbumItem.setUri(Uri.fromFile(outputFile));
                    mAlbumItem.setPath(outputFile.getAbsolutePath());
                    mAlbumItem.setTitle(outputFile.getName());
                    mAlbumItem.setSize(getFileSize(outputFile.length()));
                    // Splits milliseconds into parts. Example: 75000 gives 0 h, 1 min and 15 s,
                    // shown as "01:15". 3725000 gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s,
                    // shown as "01:02:05".
                    final long duration = Long.parseLong(mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                    long hours = TimeUnit.MILLISECONDS.toHours(duration);
                    if (hours <= 0) {
                        mAlbumItem.setDuration(String.format("%02d:%02d",
                                minutes,
                                seconds));
                    } else {
                        mAlbumItem.setDuration(String.format("%02d:%02d:%02d",
                                hours,
                                minutes,
                                seconds));
                    }

                    // Refreshes both static collections for this folder, so al_myring_data now
                    // includes the new file if its metadata could be read.
                    allRingFiles = setData(folderName);

                    // Uses a 12-hour clock with an AM/PM marker. The format uses the device's
                    // default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
                    String dateString = sdf.format(new Date(outputFile.lastModified()));

                    mAlbumItem.setDate(dateString);
                    Log.d("file", String.valueOf(mAlbumItem.getUri()));

                    try {
                        // Opens the new file's position in the rebuilt list.
                        int newPosition = 0;
                        // Goes through the whole list without stopping, so the last matching path
                        // wins. If none match, the index stays 0.
                        for (int i = 0; i < al_myring_data.size(); i++) {
                            if (al_myring_data.get(i).getPath().equals(mAlbumItem.getPath())) {
                                newPosition = i;
                            }
                        }
                        nextActivity(newPosition, mAlbumItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Formats a byte count using 1024-based units. Zero or negative sizes return "0 B" before
         * the logarithm, which would be undefined for them.
         */
        public String getFileSize(long size) {
            if (size <= 0)
                return "0 B";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // Picks the unit from the base-1024 logarithm. Example: 1536 gives 3.186 / 3.010,
            // truncated to 1, then 1536 / 1024 = 1.5, shown as "1.5 KB". 1023 gives 0, shown as
            // "1,023 B".
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so the
         * user waits for SaveRingtoneTask to dismiss it.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(MyNameRingtoneActivity.this);
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Rebuilds al_myring_data from the .mp3 and .aac files in Music/NameRingtone/<folder> and
         * returns the listed files. A file whose metadata cannot be read is skipped.
         */
        public File[] setData(String folder) {
            int sFiles = 0;
            // Index of the last file read without error. It stays -1 when none were read, and the
            // catch below uses it.
            int lastReadIndex = -1;
            try {
                // Cleared first, so the list reflects only this folder after the call.
                al_myring_data.clear();

                String ringDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/NameRingtone/" + folder;

                Log.e("TAG", "setData else" + ringDir);
                File rFile = new File(ringDir);
                if (rFile.exists()) {
                    // Only names ending exactly in ".mp3" or ".aac" pass, and the check is
                    // case-sensitive.
                    allRingFiles = rFile.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".mp3") || name.endsWith(".aac");
                        }
                    });
                }
                // If the folder did not exist, allRingFiles keeps its earlier value. When that is
                // null, this throws and control jumps to the outer catch.
                sFiles = allRingFiles.length;

                Log.e("TAG", "setData else" + sFiles);

                // Each file has its own try, so an unreadable file is skipped silently and does
                // not move lastReadIndex.
                for (int i = 0; i < sFiles; i++) {
                    try {
                        Log.e("TAG", "setData else" + allRingFiles[i]);
                        MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();

                        mediaMetaData.setDataSource(MyNameRingtoneActivity.this, Uri.fromFile(allRingFiles[i]));

                        MyAlbumItem mAlbumItem = new MyAlbumItem();

                        mAlbumItem.setType("abc");
                        mAlbumItem.setUri(Uri.fromFile(allRingFiles[i]));
                        mAlbumItem.setPath(allRingFiles[i].getAbsolutePath());
                        mAlbumItem.setTitle(allRingFiles[i].getName());
                        mAlbumItem.setSize(getFileSize(allRingFiles[i].length()));
                        final long duration = Long.parseLong(mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
                        long hours = TimeUnit.MILLISECONDS.toHours(duration);

                        if (hours <= 0) {
                            mAlbumItem.setDuration(String.format("%02d:%02d",
                                    minutes,
                                    seconds));
                        } else {
                            mAlbumItem.setDuration(String.format("%02d:%02d:%02d",
                                    hours,
                                    minutes,
                                    seconds));
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
                        String dateString = sdf.format(new Date(allRingFiles[i].lastModified()));

                        mAlbumItem.setDate(dateString);
                        al_myring_data.add(mAlbumItem);
                        Log.e("datas", "" + al_myring_data.size());

                        lastReadIndex = i;
                    } catch (Exception e) {
                    }
                }
                // Reverses the list from the order listFiles returned, so the index found later
                // refers to this reversed order.
                Collections.reverse(al_myring_data);

                Log.e("all file", "" + allRingFiles.length);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("all file", e.getMessage());

                String ringDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/NameRingtone/" + folder;

                Log.e("TAG", "setData else" + ringDir);
                File rFile = new File(ringDir);
                if (rFile.exists()) {
                    allRingFiles = rFile.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".mp3") || name.endsWith(".aac");
                        }
                    });
                }
                // Deletes the file right after the last one read without error. Example: if files
                // 0 and 1 were read, lastReadIndex is 1 and file 2 is deleted. With -1, file 0 is
                // deleted.
                allRingFiles[lastReadIndex + 1].delete();
                // On this path the caller gets an empty array. al_myring_data holds whatever was
                // added before the failure.
                return new File[0];
            }
            // On success, the result is the same array that was stored in the static allRingFiles.
            return allRingFiles;
        }
    }
}
