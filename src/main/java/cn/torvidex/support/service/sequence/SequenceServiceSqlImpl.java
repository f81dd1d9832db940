/*
 * Keeps each named counter as one row of sys_sequence, holding its current number and, for
 * date-related counters, the date it was last reset. getSequenceNumber reads the row with select
 * and then writes it back with insert or update, all through the JdbcTemplate built in
 * setDataSource. insert and update put the number and date into the SQL text as literals,
 * formatted for Oracle or for other databases, and bind only the name.
 */
package cn.torvidex.support.service.sequence;

import cn.torvidex.support.context.Context;
import cn.torvidex.support.utils.DateFormatUtils;
import cn.torvidex.support.utils.NumberUtils;
import cn.torvidex.support.utils.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * edi序列生成实现，基于sql支持
 */
public class SequenceServiceSqlImpl extends SequenceServiceAdapter implements InitializingBean{

	// jdbcTemplate
	private JdbcTemplate jdbcTemplate = null;
	// 查询系列
	private static final String SQL_SELECT_KEY = 
		"select seq_num as SEQ_NUM,seq_date as SEQ_DATE from sys_sequence where seq_name = ? ";
	// 插入系列
	private static final String SQL_INSERT_KEY = 
		"insert into sys_sequence (seq_name,seq_num,seq_date) values (?,${seq_num},${seq_date})";
	// 更新系列
	private static final String SQL_UPDATE_KEY = 
		"update sys_sequence  set seq_num = '${seq_num}' , seq_date = ${seq_date}  where seq_name= ?";

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.sequence.SequenceServiceAdapter#getSequenceNumber(java.lang.String, boolean)
	 */
	@Override
	public int getSequenceNumber(String name, boolean isDateRelated) {
		// When no row exists, this is the counter's first use: it starts at 1, and today's date is
		// stored only for date-related counters.
		Object[] objects = select(name);
		if(objects == null){ 
			if(!isDateRelated){
				insert(name, 1, null);
			}else{
				insert(name, 1, new Date());
			}
			return 1; 
		}
		int seqNum = NumberUtils.intValue(objects[0], 0);
		if(!isDateRelated){
			// Plain counters never reset: a stored 7 becomes 8, and the date is written as null.
			update(name, seqNum+1, null);
			return seqNum+1;
		}else{
			Date seqDate = (Date)objects[1];
			seqNum = seqNum > Integer.MAX_VALUE ? 1:seqNum;
			// If the formatted stored date matches today, counting continues and the stored date
			// is kept, e.g. 7 becomes 8; on any other day the counter resets to 1 and today's date
			// is stored.
			if(DateFormatUtils.formatDate(seqDate).equals(
					DateFormatUtils.formatDate(new Date()))){
				update(name,seqNum+1,seqDate);
				return seqNum+1;
			}
			update(name,1,new Date());
			return 1; 
		}
	}

	/**
	 * 查询
	 * @param seq_name
	 * @return
	 */
	private Object[] select(String seq_name){
		String sql = SQL_SELECT_KEY;
		List list = jdbcTemplate.queryForList(sql, new Object[]{seq_name});
		// Only the first matching row is used, and the column aliases in the query supply the map
		// keys read below.
		if(list.size() == 0) return null;
		Map map = (Map)list.get(0);
		Object[] object = new Object[]{map.get("SEQ_NUM"),map.get("SEQ_DATE")};
		return object;
	}
	
	/**
	 * 插入
	 * @param seq_name
	 * @param seq_num
	 * @param seq_date
	 */
	private void insert(String seq_name,int seq_num,Date seq_date){
		String sql = SQL_INSERT_KEY;
		sql = StringUtils.replace(sql, "${seq_num}", new StringBuffer().append("").append(seq_num).toString());
		if(Context.getDatabaseType().isOracle())
		{
			// Oracle needs to_date to turn the text into a DATE, so the formatted text must match
			// the 'yyyy-MM-dd HH:mm' mask; a null date is written as SQL null.
			String dateStr = seq_date == null ? "null":
				new StringBuffer().append("to_date('").
					append(DateFormatUtils.formatDatetime(seq_date, "hms")).
					append("','yyyy-MM-dd HH:mm')").toString();
			sql = StringUtils.replace(sql, "${seq_date}",dateStr);
		}else{
			// Other databases receive the same text as a quoted string literal.
			String dateStr = seq_date == null ? "null":new StringBuffer().append("'").
			append(DateFormatUtils.formatDatetime(seq_date, "hms")).append("'").toString();
			sql = StringUtils.replace(sql, "${seq_date}",dateStr);
		}
		// The name is bound to the single '?' that remains in the statement.
		jdbcTemplate.update(sql, new Object[]{seq_name});
	}
	
	/**
	 * 更新
	 * @param seq_name
	 * @param seq_num
	 * @param seq_date
	 */
	private void update(String seq_name,int seq_num,Date seq_date){
		String sql = SQL_UPDATE_KEY;
		// The update statement writes the number inside quotes, e.g. seq_num = '8'.
		sql = StringUtils.replace(sql, "${seq_num}", new StringBuffer().append("").append(seq_num).toString());
		if(Context.getDatabaseType().isOracle())
		{
			String dateStr = seq_date == null ? "null":
				new StringBuffer().append("to_date('").
					append(DateFormatUtils.formatDatetime(seq_date, "hms")).
					append("','yyyy-MM-dd HH:mm')").toString();
			sql = StringUtils.replace(sql, "${seq_date}",dateStr);
		}else{
			String dateStr = seq_date == null ? "null":new StringBuffer().append("'").
			append(DateFormatUtils.formatDatetime(seq_date, "hms")).append("'").toString();
			sql = StringUtils.replace(sql, "${seq_date}",dateStr);
		}
		jdbcTemplate.update(sql, new Object[]{seq_name});
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		// Each call replaces the template, so the data source set last is the one used.
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Fails bean creation when setDataSource was never called.
		if(jdbcTemplate == null) 
			throw new NullPointerException("you must set java.sql.DataSource !");
	}
	
	
}
