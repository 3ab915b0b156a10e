package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;

/**
 * Files attached to thoughts (table ATTACHMENT, the file content is the BLOB PAYLOAD). Lists are ordered
 * by id.
 */
public interface AttachmentDao {

    // ------------------------------------------------------------------ one attachment

    /**
     * @return the attachment with its payload, or null
     */
    Attachment findById(long attachmentId);

    /**
     * @return the attachment without its payload, or null
     */
    AttachmentWithoutPayload findWithoutPayload(long attachmentId);

    /**
     * Same result as findWithoutPayload; the payload is never loaded.
     */
    AttachmentWithoutPayload getAttachmentWithoutPayload(long attachmentId);

    /**
     * @return the payload of the attachment, or null
     */
    AttachmentPayload findPayload(long attachmentId);

    // ------------------------------------------------------------------ attachments of a thought

    /**
     * @return the attachments of the thought with payload (elements are Attachment)
     */
    List<AttachmentWithoutPayload> findAttachments(long thoughtId);

    /**
     * Same as findAttachments: the elements are Attachment and carry their payload.
     */
    List<AttachmentWithoutPayload> findByThoughtId(long thoughtId);

    List<Attachment> getAttachments(long thoughtId);

    /**
     * @return the attachments of the thought without payload
     */
    List<AttachmentWithoutPayload> findByThought(long thoughtId);

    /**
     * Only the file names, ordered by attachment id.
     */
    List<AttachmentName> getAttachmentNames(long thoughtId);

    /**
     * Number of attachments of the thought; zero if it has none.
     */
    long countAttachments(long thoughtId);

    /**
     * Same count as countAttachments.
     */
    long countByThought(long thoughtId);

    /**
     * Same count as countAttachments.
     */
    long countByThoughtId(long thoughtId);

    /**
     * @return the sum of the sizes of the attachments of the thought in bytes
     */
    long getTotalSize(long thoughtId);

    // ------------------------------------------------------------------ all attachments

    long countAll();

    /**
     * @return the sum of the sizes of all attachments in bytes
     */
    long totalSize();

    // ------------------------------------------------------------------ writing

    /**
     * Inserts the attachment with its payload; the generated id is set into the attachment.
     */
    void insert(Attachment attachment);

    /**
     * Same as insert, including setting the generated id.
     */
    void insertAttachment(Attachment attachment);

    /**
     * Writes data and payload of an existing attachment.
     */
    void update(Attachment attachment);

    /**
     * Deleting an id that does not exist changes nothing.
     */
    void delete(long attachmentId);
}
