package cn.torvidex.support.service.sequence;

/**
 * edi序列生成接口
 * 说明：参数意义请查看具体实现类 
 */
public interface ISequenceService { 
	
	/**
	 * 获得下一个序列
	 * @param name 序列名
	 * @param sequenceLength 序列长度 
	 * @return 
	 */
	public String nextSequence(String name,int sequenceLength);
	/**
	 * 获得下一个序列
	 * @param name 序列名
	 * @param prefix 前缀
	 * @param sequenceLength
	 * @return 
	 */
	public String nextSequence(String name,String prefix,int sequenceLength);
	
	/**
	 * 获得下一个序列
	 * @param name 序列名
	 * @param prefix 前缀
	 * @param dateFormat 日期格式
	 * @param sequenceLength 序列长度
	 * @return
	 */
	public String nextSequence(String name,String prefix,String dateFormat,int sequenceLength);
	
	/**
	 * 获得下一个序列
	 * @param name 序列名
	 * @param expression 表达式
	 * @return 
	 */
	public String nextSequence(String name,String expression);

}
