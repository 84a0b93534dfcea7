/*
 * Loads the first active word-search soup and its words from Parse, then runs one timed round of
 * it on a LetterBoard. Control runs onCreate, then getData's two chained background queries, then
 * confSoup. confSoup wires the board's selection listener, builds a GamePlayViewModel over
 * in-memory sources, registers observers, generates the round and, after a short delay, asks the
 * player to confirm before starting. Observer callbacks then fill the grid and word list, strike
 * found words, count the time down and end the game on success or timeout. mViewModel stays null
 * until confSoup runs, so every lifecycle hook checks it first.
 */
package com.soltezo.olimpica.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.SearchWord.adapters.ArrayLetterGridDataAdapter;
import com.soltezo.olimpica.SearchWord.customs.LetterBoard;
import com.soltezo.olimpica.SearchWord.customs.StreakView;
import com.soltezo.olimpica.SearchWord.customs.layout.FlowLayout;
import com.soltezo.olimpica.SearchWord.customs.mapper.StreakLineMapper;
import com.soltezo.olimpica.SearchWord.customs.mapper.UsedWordMapper;
import com.soltezo.olimpica.SearchWord.helpers.GamePlayViewModel;
import com.soltezo.olimpica.SearchWord.helpers.Preferences;
import com.soltezo.olimpica.SearchWord.helpers.entity.GameRoundEntity;
import com.soltezo.olimpica.SearchWord.helpers.source.GameRoundDataSource;
import com.soltezo.olimpica.SearchWord.helpers.source.WordDataSource;
import com.soltezo.olimpica.SearchWord.models.DurationFormatter;
import com.soltezo.olimpica.SearchWord.models.GameRound;
import com.soltezo.olimpica.SearchWord.models.UsedWord;
import com.soltezo.olimpica.SearchWord.models.Word;
import com.soltezo.olimpica.customViews.RegularTextView;
import com.soltezo.olimpica.customViews.UsedWordViewModel;
import com.soltezo.olimpica.helpers.CongratulationsAlert;
import com.soltezo.olimpica.helpers.NotifyAlert;
import com.soltezo.olimpica.models.Soup;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SearchWordActivity extends AppCompatActivity {


    /**
     * Static, so one mapper instance serves every instance of the activity; onSelectionEnd uses
     * its revMap to turn the board's StreakLine into the value answerWord takes.
     */
    private static final StreakLineMapper STREAK_LINE_MAPPER = new StreakLineMapper();

    private TextView mTextDuration;
    private LetterBoard mLetterBoard;
    private FlowLayout mFlowLayout;
    private View mTextSelLayout;
    private TextView mTextSelection;
    private View mContentLayout;

    /**
     * Resolved once in onCreate and used for the streak line while dragging, the overridden streak
     * color and, in grayscale mode, the lines of found words.
     */
    private int mGrayColor;

    private ArrayLetterGridDataAdapter mLetterAdapter;
    private GamePlayViewModel mViewModel;

    /**
     * Always refers to this activity; the anonymous Parse callbacks and the alerts use it.
     */
    private Context context;
    /**
     * Null until the first Parse query succeeds; confSoup, showDuration and showFinishGame read
     * it, so they only work once getData's callback has set it.
     */
    private Soup soupSelected;
    private SharedPreferences appSharedPrefs;

    /**
     * Indeterminate and not cancelable, so the player cannot dismiss it; getData shows it and
     * dismisses it on each of its outcome paths.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_word);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preferences read through getPreferences come from this private file.
        appSharedPrefs = getSharedPreferences("PrefsOlimpica", MODE_PRIVATE);

        mTextDuration = findViewById(R.id.text_duration);

        mLetterBoard = findViewById(R.id.letter_board);

        mFlowLayout = findViewById(R.id.flow_layout);
        mTextSelLayout = findViewById(R.id.text_sel_layout);
        mTextSelection = findViewById(R.id.text_selection);
        mContentLayout = findViewById(R.id.content_layout);
        mGrayColor = getResources().getColor(R.color.gray);
        context = this;


        // The dialog must exist before getData runs, because getData shows it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        getData();

        // The on-screen back button takes the same path as the system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }


    /**
     * Precondition: soupSelected is set. It runs from the Parse callback with the downloaded
     * words, which the anonymous WordDataSource below captures.
     */
    void confSoup(final ArrayList<Word> words){

        mLetterBoard.getStreakView().setOverrideStreakLineColor(mGrayColor);
        mLetterBoard.setLetterColor(getResources().getColor(R.color.colorControlMult));
        // Cell width and height are one fifth of the screen width in dp, using integer division; a
        // 411 dp wide screen gives 82 for each.
        mLetterBoard.setGridWidth(getResources().getConfiguration().screenWidthDp/5);
        mLetterBoard.setGridHeight(getResources().getConfiguration().screenWidthDp/5);
        // Logs the column count at error level under the tag "colNum".
        Log.e("colNum",String.valueOf(mLetterBoard.getGridColCount()));
        mLetterBoard.setOnLetterSelectionListener(new LetterBoard.OnLetterSelectionListener() {
            @Override
            public void onSelectionBegin(StreakView.StreakLine streakLine, String letters) {
                streakLine.setColor(mGrayColor);
                mTextSelLayout.setVisibility(View.VISIBLE);
                mTextSelection.setText(letters);
            }

            @Override
            public void onSelectionDrag(StreakView.StreakLine streakLine, String letters) {
                // An empty selection shows an ellipsis instead of a blank bar.
                if (letters.isEmpty())
                    mTextSelection.setText("...");
                else
                    mTextSelection.setText(letters);
            }

            @Override
            public void onSelectionEnd(StreakView.StreakLine streakLine, String letters) {
                // The line turns to the accent color before the answer is checked. If the answer
                // is wrong, onAnswerResult pops it off the board again.
                streakLine.setColor(getResources().getColor(R.color.colorAccent));
                // The reverseMatching preference is passed on to answerWord along with the
                // letters.
                mViewModel.answerWord(letters, STREAK_LINE_MAPPER.revMap(streakLine),
                        getPreferences().reverseMatching());

                // The bar is hidden again once the selection ends.
                mTextSelLayout.setVisibility(View.GONE);
                mTextSelection.setText(letters);
            }
        });

        // Rounds are not persisted; every operation is a no-op.
        GameRoundDataSource gameRoundDataSource = new GameRoundDataSource() {
            @Override
            public void getGameRoundInfos(InfosCallback callback) {

            }

            @Override
            public void getGameRound(int gameRoundId, GameRoundCallback callback) {

            }

            @Override
            public void getGameRoundStat(int gameRoundId, StatCallback callback) {

            }

            @Override
            public void saveGameRound(GameRoundEntity gameRoundEntity) {

            }

            @Override
            public void saveGameRoundDuration(int gameRoundId, int duration) {

            }

            @Override
            public void deleteGameRounds() {

            }

            @Override
            public void deleteGameRound(int gameRoundId) {

            }

            @Override
            public void markWordAsAnswered(UsedWord usedWord) {

            }
        };
        // The word source hands the captured list straight back through its callback, so the view
        // model's words are exactly the ones downloaded from Parse.
        mViewModel = new GamePlayViewModel(
                gameRoundDataSource,
                new WordDataSource() {
                    @Override
                    public void getWords(Callback callback) {
                        callback.onWordsLoaded(words);
                    }
                });

        // The activity is the lifecycle owner of these observers. Timer ticks go to showDuration,
        // state changes to onGameStateChanged and answer checks to onAnswerResult.
        mViewModel.getOnTimer().observe(this, (t) -> showDuration(t));
        mViewModel.getOnGameState().observe(this, (s) -> onGameStateChanged(s));
        mViewModel.getOnAnswerResult().observe(this, (s) -> onAnswerResult(s));

        // Both dimensions come from the length of the rows array, so a soup with 8 rows gives an
        // 8x8 round.
        int rowCount=soupSelected.getRows().length();
        int colCount=soupSelected.getRows().length();

        mViewModel.generateNewGameRound(rowCount,colCount,words);

        if (!getPreferences().showGridLine())
            mLetterBoard.getGridLineBackground().setVisibility(View.INVISIBLE);
        else
            mLetterBoard.getGridLineBackground().setVisibility(View.VISIBLE);

        mLetterBoard.getStreakView().setSnapToGrid(getPreferences().getSnapToGrid());

        // The prompt appears 500 ms later, and the timer is not started until the player confirms
        // it.
        new Handler().postDelayed(this:: alertGame, 500);

    }

    private void alertGame(){
        // The first listener dismisses the alert and leaves the activity. The second starts the
        // game through the view model.
        new NotifyAlert(context,"¿Preparado para jugar?", "Recuerda, debes encontrar las palabras en el tiempo estipulado","P A R T I C I P A R",alert -> {
            alert.dismiss();
            onBackPressed();
        }, alert -> mViewModel.startGame()).show();
    }

    @Override
    public void onStart() {
        // Before the Parse data arrives there is no view model, so the null check lets onStart run
        // safely at launch.
        super.onStart();
        // A game paused in onStop runs on when the screen comes back.
        if (mViewModel != null)
            mViewModel.resumeGame();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the activity pauses the game; onStart resumes it.
        if (mViewModel != null)
            mViewModel.pauseGame();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction stops the game for good.
        if (mViewModel != null)
            mViewModel.stopGame();

    }

    /**
     * A correct answer marks its word in the list. A wrong one removes the line the player just
     * drew.
     */
    private void onAnswerResult(GamePlayViewModel.AnswerResult result) {
        if (result.correct) {
            // The result is null when no child of the flow layout carries a view model with this
            // id, and then nothing is changed.
            TextView textView = findUsedWordTextViewByUsedWordId(result.usedWordId);

            if (textView != null) {
                UsedWordViewModel usedWord = (UsedWordViewModel) textView.getTag();

                // In grayscale mode the answer line color on the tagged model is overwritten with
                // gray.
                if (getPreferences().grayscale())
                    usedWord.getUsedWord().getAnswerLine().color = mGrayColor;
                textView.setText(usedWord.getString());
                textView.setTextColor(Color.WHITE);
                // The strike-through flag is OR'd in so that existing paint flags are kept.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                Animator anim = AnimatorInflater.loadAnimator(this, R.animator.zoom_in_out);
                anim.setTarget(textView);
                anim.start();
            }
        } else {
            // This removes the line colored in onSelectionEnd, which is the last one added to the
            // board.
            mLetterBoard.popStreakLine();
        }
    }

    private void onGameStateChanged(GamePlayViewModel.GameState state) {
        // Content is made visible first for every state; only Generating hides it again.
        showLoading(false, null);
        if (state instanceof GamePlayViewModel.Generating) {
            GamePlayViewModel.Generating generating = (GamePlayViewModel.Generating) state;
            // For example, a round of 8 rows and 8 columns gives "Generating 8x8 grid".
            String loadingText = "Generating " + generating.rowCount + "x" + generating.colCount + " grid";
            showLoading(true, loadingText);
        } else if (state instanceof GamePlayViewModel.Finished) {
            // A Finished state counts as success and opens the congratulations path.
            showFinishGame(true);
        } else if (state instanceof GamePlayViewModel.Paused) {
            // Nothing to update while paused.
        } else if (state instanceof GamePlayViewModel.Playing) {
            GameRound gameRound = ((GamePlayViewModel.Playing) state).gameRound;

            onGameRoundLoaded(gameRound);
        }


    }

    private void onGameRoundLoaded(GameRound gameRound) {

        // A round that is already finished locks the board and stops the game, but its grid and
        // words are still drawn below.
        if (gameRound.isFinished()) setGameAsAlreadyFinished();

        showLetterGrid(gameRound.getGrid().getArray());
        showDuration(gameRound.getInfo().getDuration());
        // Each used word becomes a view model and is appended to the flow layout as its own
        // TextView.
        showUsedWords(new UsedWordMapper().map(gameRound.getUsedWords()));

        doneLoadingContent();
    }

    /**
     * Scales the board to the screen width when the autoScaleGrid preference is on or the board is
     * wider than the screen. For example, a 1080 px screen with a 1200 px board gives 0.9. With
     * auto-scale on, a 900 px board gives 1.2 and grows.
     */
    private void tryScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int gridWidth = mLetterBoard.getWidth();
        int screenWidth = metrics.widthPixels;

        if (getPreferences().autoScaleGrid() || gridWidth > screenWidth) {
            float scaleX = (float) screenWidth / gridWidth;

            mLetterBoard.scale(scaleX, scaleX);
        }
    }

    private void doneLoadingContent() {
        // tryScale reads mLetterBoard.getWidth(), which reflects the new grid only after a layout
        // pass, so it runs 100 ms later rather than at once.
        new Handler().postDelayed(this::tryScale, 100);

    }

    /**
     * Passing true hides the content layout; passing false shows it.
     */
    private void showLoading(boolean active, String loadingText) {
        if (!active)
            mContentLayout.setVisibility(View.VISIBLE);
        else
            mContentLayout.setVisibility(View.GONE);


    }

    private void showLetterGrid(char[][] array) {
        // The adapter is created on the first grid and kept; later grids go in through setGrid on
        // the same adapter.
        if (mLetterAdapter == null) {
            mLetterAdapter = new ArrayLetterGridDataAdapter(array);
            mLetterBoard.setDataAdapter(mLetterAdapter);
        } else {
            mLetterAdapter.setGrid(array);
        }
    }

    private void showDuration(int duration) {
        // Remaining time is the soup's limit minus the elapsed duration. A limit of 120 at
        // duration 45 shows 75, at 120 it shows 0, and at 121 the game ends as a failure.
        int timeRemaining = soupSelected.getTimeLimit() - duration;
        if (timeRemaining >= 0) {
            mTextDuration.setText(DurationFormatter.fromInteger(timeRemaining));
        } else{
            showFinishGame(false);
        }

    }

    private void showUsedWords(List<UsedWordViewModel> usedWordList) {
        for (UsedWordViewModel vm : usedWordList) {
            mFlowLayout.addView(createUsedWordTextView(vm));
        }
    }

    private void showFinishGame(boolean success){
        // The board is locked and the game stopped before any dialog appears, so no more answers
        // or ticks arrive behind it.
        setGameAsAlreadyFinished();
        if(success){
            new CongratulationsAlert(this,soupSelected).show();
        }else{
            // On failure, both buttons of the alert leave the activity.
            new NotifyAlert(context,"Sigue intentando","","I N I C I O",alert -> onBackPressed(), alert -> onBackPressed()).show();
        }
    }

    private void setGameAsAlreadyFinished() {
        // Stops the streak view from accepting new selections.
        mLetterBoard.getStreakView().setInteractive(false);
        mViewModel.stopGame();
    }

    private TextView createUsedWordTextView(UsedWordViewModel vm) {
        RegularTextView textView = new RegularTextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.colorControlMult));
        textView.setPadding(10, 5, 10, 5);

        // A word that is already answered is struck through and its streak line is redrawn, so the
        // board matches the round's saved state.
        if (vm.isAnswered()) {
            textView.setText(vm.getString());
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mLetterBoard.addStreakLine(vm.getStreakLine());
        } else {
            textView.setText(vm.getString());
        }

        // The tag carries the view model; findUsedWordTextViewByUsedWordId and onAnswerResult read
        // it back from here.
        textView.setTag(vm);

        return textView;
    }

    /**
     * Scans the flow layout's children in order and returns the first TextView whose tagged model
     * has the given id, or null. Every child is cast to TextView.
     */
    private TextView findUsedWordTextViewByUsedWordId(int usedWordId) {
        TextView res = null;

        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TextView textView = (TextView) mFlowLayout.getChildAt(i);
            UsedWordViewModel vm = (UsedWordViewModel) textView.getTag();

            if (vm != null && vm.getId() == usedWordId) {
                res = textView;
                break;
            }
        }

        return res;
    }

    /**
     * A new Preferences object is built on each call over the same shared preferences.
     */
    private Preferences getPreferences() {
        return new Preferences(this,appSharedPrefs);
    }


    /**
     * Runs two Parse queries one after the other: first the active soups, then the words that
     * point to the chosen soup. On success it hands over to confSoup.
     */
    void getData(){

        progressDialog.setMessage("Cargando juego.");
        progressDialog.show();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Soup");

        // Only soups whose "active" field is true are returned.
        query.whereEqualTo("active",true);

        //Se obtienen las sopas de letras activas.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e==null){
                    // An empty result means no game is available, and the player only sees a
                    // toast.
                    if(!list.isEmpty()){
                        ArrayList<Soup> soups = new ArrayList<>();

                        for(ParseObject object : list) {
                            // Each Soup is built from the object's id, active flag, name, time
                            // limit and rows array.
                            soups.add(new Soup(object.getObjectId(),object.getBoolean("active"),object.getString("name"),object.getInt("timeLimit"), object.getJSONArray("rows")));
                        }

                        //Seleccionar sopa de letras.
                        soupSelected = soups.get(0);

                        //Recuperar las palabras de la sopa seleccionada.
                        ParseQuery<ParseObject> queryWords = ParseQuery.getQuery("Word");


                        // Words are matched by a pointer to the chosen soup, built from its
                        // objectId alone.
                        queryWords.whereEqualTo("soup", ParseObject.createWithoutData("Soup",soupSelected.getObjectId()));

                        queryWords.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                if(e==null){
                                    ArrayList<Word> words = new ArrayList<>();

                                    // Each word's id is its index in the result, so the ids run
                                    // from 0 to n-1.
                                    for(int i=0;i<list.size();i++){
                                        words.add(new Word(i,list.get(i).getString("text")));
                                    }

                                    // The dialog is dismissed before confSoup, so it never covers
                                    // the game screen.
                                    progressDialog.dismiss();

                                    //Se envia el juego creado con los datos descargados de parse.
                                    confSoup(words);


                                }else{
                                    // If the word query fails, the activity stays open with no
                                    // view model and shows a toast.
                                    progressDialog.dismiss();
                                    Toast.makeText(context,"No se pudo cargar el juego." , Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(context,"Juego no disponible en este momento." , Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // If the soup query fails, the dialog closes and a toast appears; mViewModel
                    // stays null.
                    progressDialog.dismiss();
                    Toast.makeText(context,"No se pudo cargar el juego." , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



}
