/*
 * Checks a chosen index against the question's list of correct indices stored under "answers";
 * several indices may count as right.
 */
package com.jalvaria.questions;

import java.util.ArrayList;

public class GameAnswerMgmt {
	Question question;
	
	public GameAnswerMgmt(Question q){
		question = q;
	}
	
	public boolean isThisAnswerGood(int answer){
		ArrayList<Integer> answers = question.getPriv().getIntegerArrayList("answers");
		for (int i=0;i<answers.size();i++){
			if (answers.get(i)==answer){
				return true;
			}
		}
		return false;
	}

}
