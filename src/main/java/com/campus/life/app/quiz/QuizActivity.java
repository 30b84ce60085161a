package com.campus.life.app.quiz;

/**
 * The quiz a league or sports tile opens with "eventID", "departmentID" and "name": the event's
 * topic quiz, the same screen a finished quiz's "play again" returns to.
 */
public class QuizActivity extends WalkQuiz {
}
