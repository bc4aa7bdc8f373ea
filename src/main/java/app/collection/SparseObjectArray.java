package app.collection;

/**
 * Maps int keys to values through two parallel arrays; the first size keys stay ascending, so
 * lookups can binary-search them.
 */
public class SparseObjectArray<E> implements Cloneable {
  /**
   * Compared by identity only, so no stored value, null included, can be mistaken for a deletion
   * mark. Removal just marks a slot, and the shifting waits for compact().
   */
  private static final Object tombstone = new Object();
  // tombstone 标记已删除的值

  private boolean gcPending = false;
  // gcPending 是否存在待清理的已删除值

  private int[] keys; //已排序
  private Object[] values;
  private int size; //元素数量

  // 初始为空集合，默认容量 10
  public SparseObjectArray() {
    this(10);
  }
  // 构建稀疏数组
  public SparseObjectArray(int initialCapacity) {
    // Zero capacity uses the empty arrays; the first insert sees size >= length and allocates.
    if (initialCapacity == 0) {
      keys = ArrayUtils.EMPTY_INTS;
      values = ArrayUtils.EMPTY_OBJECTS;
    } else {
      initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
      keys = new int[initialCapacity];
      values = new Object[initialCapacity];
    }

    size = 0;
  }

  /*
  * 清理已删除的值，释放对删除值的引用
  * 具体步骤
  *   遍历 values
  *     若值被删除过，则跳过该位置
  *     若前方有被删除过的值，则将该值和 key 前移到写入位置
  *     更新写入位置
  * 操作完成后，写入位置即为原来有效的的值数量，更新 size 为写入位置，复位 gcPending 状态
  * */
  private void compact() {
    final int N = size;
    int[] keys = this.keys;
    Object[] values = this.values;
    int o = 0;
    // This is a stable left shift, so keys stay sorted. Example: keys [1,3,5] with values [a,
    // deleted, c] become [1,5] and [a,c], with size 2.
    for (int i = 0; i < N; ++i) {
      Object val = values[i];
      if (val != tombstone) {
        if (i != o) {
          //将 key 和值前移到写入位置，并清空原位置的值
          keys[o] = keys[i];
          values[o] = val;
          // Clears the vacated slot so no second reference stays behind; int keys need no
          // clearing.
          values[i] = null;
        }
        o++;
      }
    }
    //复位 gcPending 状态
    this.gcPending = false;
    //修正 size
    this.size = o;
  }

  /*
  * 在尾部追加键值对，若 key 不大于最后一个 key，则改用 put
  * */
  public void append(int key, E value) {
    // Equal or smaller keys go through put() to keep keys ascending, and an equal key replaces its
    // value. The last key may belong to a deleted slot and still counts.
    if (size != 0 && key <= keys[size - 1]) {
      //向 SparseObjectArray 尾部添加元素并不会保证 key 的顺序，固要先判断插入位置的情况
      put(key, value);
      return;
    }
    if (gcPending && size >= keys.length) {
      //存在待清理的已删除值，且此次添加会导致数组需要扩充容量，则优先执行清理，为当前操作分配空间
      compact();
    }

    //添加元素，自动进行容量扩充
    int pos = size;
    if (pos >= keys.length) {
      int n = ArrayUtils.idealIntArraySize(pos + 1);
      int[] nkeys = new int[n];
      Object[] nvalues = new Object[n];

      //扩容
      System.arraycopy(keys, 0, nkeys, 0, keys.length);
      System.arraycopy(values, 0, nvalues, 0, values.length);

      keys = nkeys;
      values = nvalues;
    }

    //设置 key 和 value ，并修正索引和集合长度
    keys[pos] = key;
    values[pos] = value;
    pos++;
    size = pos;
  }

  /*
  * 清空集合
  *
  * 遍历置空值
  * */
  public void clear() {
    int N = size;
    Object[] values = this.values; //不重新分配数组，只置空内部元素

    for (int i = 0; i < N; i++) {
      values[i] = null;
    }
      size = 0;
      gcPending = false;
  }

  /*
  * 先进行浅复制，再复制 keys 和 values 数组
  * */
  @Override
  public SparseObjectArray<E> clone() {
      SparseObjectArray<E> clone = null;
      try {
          clone = (SparseObjectArray<E>) super.clone();
          // The arrays are cloned so later inserts and removals stay separate. Array clones are
          // shallow, so both maps share the stored objects.
          clone.keys = keys.clone();
          clone.values = values.clone();
      } catch (CloneNotSupportedException cnse) {
          /* unreachable */
      }

      return clone;
  }

  /**
   * 根据键删除映射关联对象
   */
  public void remove(int key) {
      int i = ArrayUtils.binarySearch(keys, size, key);
      if (i >= 0) {
          // A missing key or an already deleted slot leaves gcPending unchanged.
          if (values[i] != tombstone) {
              values[i] = tombstone;
              gcPending = true;
          }
      }
  }

  /**
   * 根据键返回关联对象
   * @see #getOrDefault(int, Object)
   */
  public E get(int key) {
      return getOrDefault(key, null);
  }

  /**
   * 根据键返回关联对象
   * @param key The key we're searching for.
   * @param valueIfKeyNotFound The value to return if {@code key} does not
   *           exist in the array.
   * @return The value associated with {@code key}, or the default value
   *         provided by {@code valueIfKeyNotFound}.
   */
  @SuppressWarnings("unchecked")
  public E getOrDefault(int key, E valueIfKeyNotFound) {
      int i = ArrayUtils.binarySearch(keys, size, key);
      // A deleted slot yields the default, but a stored null yields null.
      if (i < 0 || values[i] == tombstone) {
          return valueIfKeyNotFound;
      } else {
          return (E) values[i];
      }
  }

  /**
   * 根据索引返回一个映射的键
   */
  public int keyAt(int index) {
      // Indexes count live entries only, so pending deletions are compacted first. The valid range
      // is 0 to size()-1.
      if (gcPending) {
          compact();
      }

      return keys[index];
  }

  /**
   * 将一个新值和一个键进行关联
   * 如果给定的键已与另一值相关联，这个旧值被替换成新值
   *
   * 具体操作步骤
   *   检测是否已存在 key 的映射关系
   *     已存在
   *       直接替换该映射关系的 value 为新值
   *     不存在
   *       如果该 key 的插入位置上是已删除的值，则利用该位置。
   *       如果存在待清理状态
   *         则检测是否需要扩展容量
   *           已存在
   *             优先进行清理
   *           不存在
   *             不优先进行清理
   *       如果此时 size >= keys.length
   *            执行扩容
   *       如果该key的插入位置不在尾部
   *         则将 keyIndex ~ size 部分的 key 和 value 复制 (size - keyIndex) 长度到 keyIndex+1 ~ size+1 部分上
   *       然后
   *         为 keys[keyIndex] 添加 key
   *         为 values[keyIndex] 添加 value
   *         更新当前的 size
   */
  public void put(int key, E value) {
    //是否存在映射
      int i = ArrayUtils.binarySearch(keys, size, key); //返回索引
      if (i >= 0) {
          values[i] = value;
      } else {
        //取反就是指将插入到那个位置
          i = ~i;
          // A deleted slot at the insertion point can take the new key directly, since that key
          // lies between its neighbours and the order holds without shifting.
          if (i < size && values[i] == tombstone) {
          //插入位置有已删除的映射
            //复用该位置
              keys[i] = key;
              values[i] = value;
              return;
          }

          // Compacting shifts live entries left, so the insertion point found earlier is stale and
          // must be searched again. Example: keys [2,4,6] with 4 deleted and no spare room; put(5)
          // first finds index 2, and after compaction keys are [2,6], so it becomes 1.
          if (gcPending && size >= keys.length) {
          //插入前容量不足时先清理
            //gcPending 判定了可以优先清理已删除的映射
            compact();
            //之前的索引 i 是清理之前的，需要更新索引
            //此操作如果中间包含删除的中间项，索引也会相应靠左
            i = ~ArrayUtils.binarySearch(keys, size, key);
          }
          if (size >= keys.length) {
          //执行扩容
            int n = ArrayUtils.idealIntArraySize(size + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            // 复制原数组到新数组
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
          }
          if (size - i != 0) {
            //如果插入位置不位于尾部，则移动 i ～ 最后一个元素的内容。
            // 给插入位置预留空间，该位置的值在后面修改
            System.arraycopy(keys, i, keys, i + 1, size - i);
            System.arraycopy(values, i, values, i + 1, size - i);
          }

          keys[i] = key;
          values[i] = value;
          size++;
      }
  }

  /**
   * 根据映射关系删除指定的映射
   *
   * Alias for {@link #remove(int)}.
   */
  public void delete(int key) {
      remove(key);
  }

  /**
   * @return 返回集合大小
   */
  public int size() {
      // size still counts deleted slots until compaction.
      if (gcPending) {
          compact();
      }

      return size;
  }

  /**
   * 根据索引返回一个映射到键的值
   */
  @SuppressWarnings("unchecked")
  public E valueAt(int index) {
      if (gcPending) {
          compact();
      }

      return (E) values[index];
  }

  @Override
  public String toString() {
      // size() compacts first, so the loop below meets no deleted slots.
      if (size() <= 0) {
          return "{}";
      }

      StringBuilder buffer = new StringBuilder(size * 28);
      buffer.append('{');
      for (int i=0; i<size; i++) {
          if (i > 0) {
              buffer.append(", ");
          }
          int key = keyAt(i);
          buffer.append(key);
          buffer.append('=');
          Object value = valueAt(i);
          // A map holding itself gets a placeholder, because appending it would call toString()
          // again without end.
          if (value != this) {
              buffer.append(value);
          } else {
              buffer.append("(this Map)");
          }
      }
      buffer.append('}');
      return buffer.toString();
  }

}
