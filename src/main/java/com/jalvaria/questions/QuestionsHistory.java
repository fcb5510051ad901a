/*
 * Keeps the questions of a run in the order they were added. reset empties the list, and
 * getQuestions copies the references into a fresh array.
 */
package com.jalvaria.questions;

import java.util.ArrayList;
import java.util.List;

public class QuestionsHistory {

	private List<Question> questions;

	public QuestionsHistory() {
		questions = new ArrayList<Question>();
	}

	public int getNOfQuestions() {
		return questions.size();
	}

	public void addQuestion(Question q) {
		questions.add(q);
	}

	public void reset() {
		questions.clear();
	}

	public Question getQuestion(int i) {
		return questions.get(i);
	}

	public Question[] getQuestions() {
		// A new array is built on each call, so changes to it leave the list untouched; its
		// elements are the same Question objects.
		Question[] questions = new Question[this.questions.size()];
		for (int i = 0; i < this.questions.size(); i++) {
			questions[i] = this.questions.get(i);
		}
		return questions;
	}
}
