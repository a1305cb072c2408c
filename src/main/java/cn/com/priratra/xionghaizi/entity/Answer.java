/*
 * Holds one answer as an id, an integer selection and a text, with plain getters and setters and
 * no validation.
 */
package cn.com.priratra.xionghaizi.entity;

public class Answer {
	private int answer_id;
	private int selection;
	private String answer;
	public int getAnswer_id() {
		return answer_id;
	}
	public int getSelection() {
		return selection;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer_id(int i) {
		this.answer_id = i;
	}
	public void setSelection(int selection) {
		this.selection = selection;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	
	
}
