/*
 * Turns a sequence name and a comma-separated expression into a formatted identifier, taking the
 * counter value from the abstract getSequenceNumber. The three shorter overloads only build an
 * expression for the two-argument method. Its tokens are a literal prefix, a date pattern starting
 * with '*', a width starting with '#', and a ',&1' marker that makes the counter date-related.
 */
package cn.torvidex.support.service.sequence;

import cn.torvidex.support.log.LogUtils;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * edi序列生成适配器 
 */
public abstract class SequenceServiceAdapter implements ISequenceService {
	 

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.sequence.ISequenceService#nextSequence(java.lang.String, int)
	 */
	@Override
	public String nextSequence(String name, int sequenceLength) {
		// Width 6 gives ',#6'; the tokenizer skips the empty text before the comma, so the result
		// is only the padded number, e.g. '000042'.
		return nextSequence(name, new StringBuffer().append(",#").append(sequenceLength).toString());
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.sequence.ISequenceService#nextSequence(java.lang.String, java.lang.String, int)
	 */
	@Override
	public String nextSequence(
		String name, 
		String prefix, 
		int sequenceLength) {
		
		return nextSequence(name, new StringBuffer().append(prefix).append(",#").append(sequenceLength).toString());
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.sequence.ISequenceService#nextSequence(java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String nextSequence(
		String name,
		String prefix, 
		String dateFormat, 
		int sequenceLength) {
		
		// Prefix 'PO', pattern 'yyyyMMdd' and width 5 give 'PO,*yyyyMMdd,#5,&1', which yields
		// 'PO', then today's date, then a counter such as '00042'.
		return nextSequence(
				name, 
				new StringBuffer().append(prefix).append(",*").
				append(dateFormat).append(",#").append(sequenceLength).
				append(",&1").toString());		
	} 


	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.sequence.ISequenceService#nextSequence(java.lang.String, java.lang.String)
	 */
	@Override
	public synchronized String nextSequence(String name, String expression) {
		StringTokenizer stringTokenizer = new StringTokenizer(expression, ","); 
		int ampIndex;
		String sequence = "";
		int seqNum;
		String dateRelate;
		ampIndex = expression.indexOf("&");
		// The text after the first '&' must be exactly '1' for a date-related counter; a further
		// token after it, or an '&' at index 0, leaves '0'.
		dateRelate = ampIndex > 0 ? expression.substring(ampIndex+1):"0";
		// The counter is fetched once per call and only when a '#' is present, so expressions
		// without one never advance it.
		seqNum = expression.indexOf("#") >= 0 ? getSequenceNumber(name, dateRelate.equals("1")) : 0;
		while (stringTokenizer.hasMoreTokens()) { 
			String token = stringTokenizer.nextToken();
			if (token.startsWith("*")) {
				DateFormat dateFormat = new SimpleDateFormat(token.substring(1));
				sequence =new StringBuffer().
				append(sequence).
				append(dateFormat.format(new java.util.Date())).toString();
			}else if (token.startsWith("#")) {
				int maxLength = Integer.parseInt(token.substring(1)); 
				String sequenceNum = new BigInteger(String.valueOf(seqNum)).toString();
				StringBuffer sb = new StringBuffer(sequenceNum);
				// Left-pads with zeros up to the width; a longer number is kept whole, e.g. 123456
				// with width 4 stays '123456'.
				for(int i=0;i<maxLength-sequenceNum.length();i++){
					sb.insert(0, "0");
				}
				sequence = new StringBuffer().
				append(sequence).
				append(sb.toString()).toString();
			}else if (token.startsWith("&")) {
				// 日期重建标记，不输出到序列中
			}else{
				sequence = new StringBuffer().
				append(sequence).
				append(token).toString();
			}
		}
		LogUtils.info(this.getClass(), new StringBuffer().append("the nextSequence of ").
			append(name).append(" is : ").append(sequence).toString());
		return sequence; 
	}

	/**
	 * 根据序列名和是否根据时间来重建序列
	 * @param name 序列名
	 * @param isDateRelated 是否根据时间来重建序列
	 * @return 序列值
	 */
	public abstract int getSequenceNumber(String name,boolean isDateRelated);

}
