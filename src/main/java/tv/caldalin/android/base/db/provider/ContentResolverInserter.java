package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Вставка данных в БД
 */
public class ContentResolverInserter {

    /**
     * Данные и их URI для вставки
     */
    private final HashMap<Uri, List<ContentValues>> tasks;

    /**
     * Размер буфера данных
     */
    private final int bufferSizePerUri;

    /**
     * Обработчик контента
     */
    private final ContentResolver resolver;

    /**
     * Конструктор
     * @param resolver обработчик контента
     * @param bufferSizePerUri размер буфера на 1 URI
     */
    public ContentResolverInserter(ContentResolver resolver, int bufferSizePerUri) {
        tasks = new HashMap<>();
        this.resolver = resolver;
        this.bufferSizePerUri = bufferSizePerUri;
    }

    /**
     * Добавление данных в БД
     * @param uri URL
     * @param values Данные
     */
    public void insert(Uri uri, ContentValues values) {
        List<ContentValues> list = tasks.get(uri);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(uri, list);
        }
        // Copies the values, so the caller may reuse or change its own ContentValues after this
        // returns.
        list.add(new ContentValues(values));

        // Per-URI threshold: with a size of 1 or less, every insert is written at once. The
        // emptied list stays in the map for reuse.
        if (list.size() >= bufferSizePerUri) {
            flush(uri, list);
        }
    }

    /**
     * Завершить заполнение
     */
    public void flushAll() {
        // Rows below the threshold are written only here. If bulkInsert throws, the map is not
        // cleared.
        for (final Uri uri : tasks.keySet()) {
            flush(uri, tasks.get(uri));
        }
        tasks.clear();
    }

    /**
     * Заполнить данными
     * @param uri URL
     * @param list Данные
     */
    void flush(Uri uri, List<ContentValues> list) {
        // An empty list never reaches bulkInsert.
        if (!list.isEmpty()) {
            ContentValues[] values =
                    list.toArray(new ContentValues[list.size()]);

            resolver.bulkInsert(uri, values);
            list.clear();
        }
    }
}
