/*
 * Holds a member's grade and integral value as two ints, with no rule here linking one to the
 * other. ExperienceResponse carries it.
 */
package cn.com.priratra.xionghaizi.entity;

/**
* @Description: 会员等级和经验值
 */
public class Experience {
	
	private int grade;

    private int integral;

	public int getGrade() {
		return grade;
	}

	public int getIntegral() {
		return integral;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
