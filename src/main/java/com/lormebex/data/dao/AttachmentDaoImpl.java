/*
 * Implements AttachmentDao with SQL assembled from a few string constants and run through the
 * AbstractDao helpers, which use the connection of the currently open safe. Reads come in two
 * widths: SELECT_WITH_PAYLOAD also fetches the BLOB, while SELECT_WITHOUT_PAYLOAD stops at the
 * data columns. mapData fills the shared columns for both, so mapAttachment only adds PAYLOAD.
 * Many methods are aliases that forward to one implementation, so changing a query changes all of
 * its aliases. The class holds only static constants and no per-instance state.
 */
package com.lormebex.data.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;

class AttachmentDaoImpl extends AbstractDao implements AttachmentDao {

    /**
     * mapData reads exactly these columns, so a column added here must also be set there.
     */
    private static final String DATA = "ATTACHMENT_ID, THOUGHT_ID, FILENAME, DESCRIPTION, FILE_SIZE, ATTACHED_DATE, "
            + "MODIFIED_DATE";
    private static final String SELECT_WITH_PAYLOAD = "SELECT " + DATA + ", PAYLOAD FROM ATTACHMENT ";
    private static final String SELECT_WITHOUT_PAYLOAD = "SELECT " + DATA + " FROM ATTACHMENT ";
    /**
     * BY_ID and BY_THOUGHT are appended directly to the SELECT constants, which is why those end
     * with a space.
     */
    private static final String BY_ID = "WHERE ATTACHMENT_ID = ?";
    private static final String BY_THOUGHT = "WHERE THOUGHT_ID = ? ORDER BY ATTACHMENT_ID";

    // ------------------------------------------------------------------ one attachment

    @Override
    public Attachment findById(long attachmentId) {
        // The id is boxed because the helpers bind Object varargs with setObject. querySingle
        // yields null when no row matches.
        return querySingle(SELECT_WITH_PAYLOAD + BY_ID, AttachmentDaoImpl::mapAttachment, Long.valueOf(attachmentId));
    }

    @Override
    public AttachmentWithoutPayload findWithoutPayload(long attachmentId) {
        return querySingle(SELECT_WITHOUT_PAYLOAD + BY_ID, rs -> mapData(rs, new AttachmentWithoutPayload()),
                Long.valueOf(attachmentId));
    }

    @Override
    public AttachmentWithoutPayload getAttachmentWithoutPayload(long attachmentId) {
        return findWithoutPayload(attachmentId);
    }

    @Override
    public AttachmentPayload findPayload(long attachmentId) {
        // Only the BLOB is selected. An unknown id yields null, while a row whose PAYLOAD is SQL
        // NULL yields a payload object holding null.
        return querySingle("SELECT PAYLOAD FROM ATTACHMENT " + BY_ID, rs -> {
            AttachmentPayload payload = new AttachmentPayload();
            payload.setPayload(rs.getBytes("PAYLOAD"));
            return payload;
        }, Long.valueOf(attachmentId));
    }

    // ------------------------------------------------------------------ attachments of a thought

    @Override
    public List<AttachmentWithoutPayload> findAttachments(long thoughtId) {
        // The list is filled by getAttachments, so each element is a full Attachment with its
        // payload loaded. The copy only widens the element type of the list.
        return new ArrayList<AttachmentWithoutPayload>(getAttachments(thoughtId));
    }

    @Override
    public List<AttachmentWithoutPayload> findByThoughtId(long thoughtId) {
        return findAttachments(thoughtId);
    }

    @Override
    public List<Attachment> getAttachments(long thoughtId) {
        return queryList(SELECT_WITH_PAYLOAD + BY_THOUGHT, AttachmentDaoImpl::mapAttachment, Long.valueOf(thoughtId));
    }

    @Override
    public List<AttachmentWithoutPayload> findByThought(long thoughtId) {
        return queryList(SELECT_WITHOUT_PAYLOAD + BY_THOUGHT, rs -> mapData(rs, new AttachmentWithoutPayload()),
                Long.valueOf(thoughtId));
    }

    @Override
    public List<AttachmentName> getAttachmentNames(long thoughtId) {
        return queryList("SELECT FILENAME FROM ATTACHMENT " + BY_THOUGHT, rs -> {
            AttachmentName name = new AttachmentName();
            name.setFilename(rs.getString("FILENAME"));
            return name;
        }, Long.valueOf(thoughtId));
    }

    @Override
    public long countAttachments(long thoughtId) {
        return queryLong("SELECT COUNT(*) FROM ATTACHMENT WHERE THOUGHT_ID = ?", Long.valueOf(thoughtId));
    }

    @Override
    public long countByThought(long thoughtId) {
        return countAttachments(thoughtId);
    }

    @Override
    public long countByThoughtId(long thoughtId) {
        return countAttachments(thoughtId);
    }

    @Override
    public long getTotalSize(long thoughtId) {
        // SUM over no rows is SQL NULL, which queryLong turns into 0. A thought without
        // attachments therefore reports a total size of 0.
        return queryLong("SELECT SUM(FILE_SIZE) FROM ATTACHMENT WHERE THOUGHT_ID = ?", Long.valueOf(thoughtId));
    }

    // ------------------------------------------------------------------ all attachments

    @Override
    public long countAll() {
        return queryLong("SELECT COUNT(*) FROM ATTACHMENT");
    }

    @Override
    public long totalSize() {
        return queryLong("SELECT SUM(FILE_SIZE) FROM ATTACHMENT");
    }

    // ------------------------------------------------------------------ writing

    @Override
    public void insert(Attachment attachment) {
        // executeInsert reads the generated ATTACHMENT_ID back, and it is written into the passed
        // object so the caller sees the new id. FILE_SIZE is taken from getSize and is not
        // computed from the payload.
        long id = executeInsert("INSERT INTO ATTACHMENT (THOUGHT_ID, FILENAME, DESCRIPTION, FILE_SIZE, ATTACHED_DATE, "
                + "MODIFIED_DATE, PAYLOAD) VALUES (?, ?, ?, ?, ?, ?, ?)", Long.valueOf(attachment.getThoughtId()),
                attachment.getFilename(), attachment.getDescription(), Long.valueOf(attachment.getSize()),
                attachment.getAttachedDate(), attachment.getModifiedDate(), attachment.getPayload());
        attachment.setAttachmentId(Long.valueOf(id));
    }

    @Override
    public void insertAttachment(Attachment attachment) {
        insert(attachment);
    }

    @Override
    public void update(Attachment attachment) {
        // All columns, PAYLOAD included, are written from the object, so it must carry its current
        // payload. When no row matches, the update count is discarded and nothing is reported.
        executeUpdate("UPDATE ATTACHMENT SET THOUGHT_ID = ?, FILENAME = ?, DESCRIPTION = ?, FILE_SIZE = ?, "
                + "ATTACHED_DATE = ?, MODIFIED_DATE = ?, PAYLOAD = ? WHERE ATTACHMENT_ID = ?",
                Long.valueOf(attachment.getThoughtId()), attachment.getFilename(), attachment.getDescription(),
                Long.valueOf(attachment.getSize()), attachment.getAttachedDate(), attachment.getModifiedDate(),
                attachment.getPayload(), attachment.getAttachmentId());
    }

    @Override
    public void delete(long attachmentId) {
        // Deleting an absent id changes no rows and raises nothing.
        executeUpdate("DELETE FROM ATTACHMENT WHERE ATTACHMENT_ID = ?", Long.valueOf(attachmentId));
    }

    // ------------------------------------------------------------------ mapping

    private static <T extends AttachmentWithoutPayload> T mapData(ResultSet rs, T attachment) throws SQLException {
        // Filling the caller's object lets both read widths share this code and return their own
        // type. The timestamps arrive as java.sql.Timestamp, or null for SQL NULL.
        attachment.setAttachmentId(Long.valueOf(rs.getLong("ATTACHMENT_ID")));
        attachment.setThoughtId(rs.getLong("THOUGHT_ID"));
        attachment.setFilename(rs.getString("FILENAME"));
        attachment.setDescription(rs.getString("DESCRIPTION"));
        attachment.setSize(rs.getLong("FILE_SIZE"));
        attachment.setAttachedDate(rs.getTimestamp("ATTACHED_DATE"));
        attachment.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
        return attachment;
    }

    private static Attachment mapAttachment(ResultSet rs) throws SQLException {
        Attachment attachment = mapData(rs, new Attachment());
        // PAYLOAD is read only here, because the narrow queries do not select that column.
        attachment.setPayload(rs.getBytes("PAYLOAD"));
        return attachment;
    }
}
